package options;

/** How a list shows its pictures (a list keeps one; none is set yet). */
public class DisplayOptions {
}
