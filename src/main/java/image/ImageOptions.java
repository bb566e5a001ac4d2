package image;

/** How an adapter's images are loaded; the grid of the health profile keeps none. */
public class ImageOptions {
}
