/*
 * Holds one colour as 8-bit alpha, red, green and blue channels together with the packed 32-bit
 * ARGB integer, with a nonnegative hash and an RGB distance.
 */
package unnamed;

public class ArgbColor {
    public final int alpha;
    public final int red;
    public final int green;
    public final int blue;
    public final int argb;

    public ArgbColor(int argb) {
        // The >> shift is arithmetic, and masking with 255 keeps each channel in 0..255;
        // 0x80FF0000 gives alpha 128 and red 255.
        this.alpha = argb >> 24 & 255;
        this.red = argb >> 16 & 255;
        this.green = argb >> 8 & 255;
        this.blue = argb & 255;
        this.argb = argb;
    }

    /**
     * The top byte of rgb is ignored; only alpha's low 8 bits enter argb, while the alpha field
     * keeps the value as passed.
     */
    public ArgbColor(int alpha, int rgb) {
        this.alpha = alpha;
        this.red = rgb >> 16 & 255;
        this.green = rgb >> 8 & 255;
        this.blue = rgb & 255;
        this.argb = rgb & 0xffffff | alpha << 24 & -16777216;
    }

    public ArgbColor(int alpha, int red, int green, int blue) {
        this.argb = ((alpha & 255) << 24) + ((red & 255) << 16) + ((green & 255) << 8) + ((blue & 255) << 0);
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public int getRed() {
        return this.red;
    }

    public int getGreen() {
        return this.green;
    }

    public int getBlue() {
        return this.blue;
    }

    public int getArgb() {
        return this.argb;
    }

    public int hashCode() {
        // Clearing the sign bit keeps the hash nonnegative even when alpha is above 127.
        return this.argb & Integer.MAX_VALUE;
    }

    // Euclidean distance in RGB space; alpha is ignored.
    public double distance(ArgbColor profile) {
        double r = profile.getRed() - getRed();
        double d = profile.getGreen() - getGreen();
        double b = profile.getBlue() - getBlue();
        // Example: black to white gives sqrt(3 × 255²), about 441.67.
        return Math.sqrt(r * r + d * d + b * b);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("color: ");
        buffer.append(getAlpha()).append("a ");
        buffer.append(getRed()).append("r ");
        buffer.append(getGreen()).append("g ");
        buffer.append(getBlue()).append("b ");
        return buffer.toString();
    }

}
