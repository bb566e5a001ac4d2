package graphics;

/** Colour space conversions. */
public final class ColorSpaces {

    private ColorSpaces() {
    }

    /** CIE XYZ (D65, Y of white = 100) to an opaque sRGB colour. */
    public static int xyzToArgb(float x, float y, float z) {
        float xs = x / 100f, ys = y / 100f, zs = z / 100f;
        float r = 3.2406f * xs - 1.5372f * ys - 0.4986f * zs;
        float g = -0.9689f * xs + 1.8758f * ys + 0.0415f * zs;
        float b = 0.0557f * xs - 0.2040f * ys + 1.0570f * zs;
        return 0xFF000000 | (channel(r) << 16) | (channel(g) << 8) | channel(b);
    }

    private static int channel(float linear) {
        float encoded = linear <= 0.0031308f ? 12.92f * linear : 1.055f * (float) Math.pow(linear, 1 / 2.4) - 0.055f;
        return Math.max(0, Math.min(255, Math.round(encoded * 255)));
    }
}
