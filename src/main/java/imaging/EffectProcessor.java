package imaging;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Maps each pixel of an image through a colour look-up table held in a square LUT image. A LUT of
 * n levels has n x n tiles of n x n pixels laid out in rows: in a tile red runs along x and green
 * along y, and blue picks the tile. A 64 px LUT holds 16 levels, a 512 px LUT 64.
 */
public final class EffectProcessor {
    public final Context context;

    public EffectProcessor(Context context) {
        this.context = context;
    }

    /**
     * Writes the mapped colours into src, keeping each pixel's alpha, and returns it. src must be
     * mutable.
     */
    public Bitmap apply(Bitmap src, Bitmap lut) {
        int side = lut.getWidth();
        // levels is the cube root of the pixel count: 64 px gives 16 and 512 px gives 64. Rounding
        // absorbs floating-point error in the cube root.
        int levels = (int) Math.round(Math.cbrt((double) side * side));
        // Tiles per row are 4 for a 64 px LUT and 8 for a 512 px LUT.
        int tiles = side / levels;
        int[] table = new int[side * side];
        lut.getPixels(table, 0, side, 0, 0, side, side);

        int width = src.getWidth(), height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Maps 0..255 onto 0..levels-1 with rounding. With 16 levels, 128 gives 8 and 255
            // gives 15.
            int r = (((pixel >> 16) & 0xff) * (levels - 1) + 127) / 255;
            int g = (((pixel >> 8) & 0xff) * (levels - 1) + 127) / 255;
            int b = ((pixel & 0xff) * (levels - 1) + 127) / 255;
            // Blue picks the tile. With 4 tiles per row, b = 5 is column 1, row 1.
            int x = (b % tiles) * levels + r;
            int y = (b / tiles) * levels + g;
            // Only RGB comes from the table, and the source pixel's alpha is kept.
            pixels[i] = (pixel & 0xff000000) | (table[y * side + x] & 0x00ffffff);
        }
        src.setPixels(pixels, 0, width, 0, 0, width, height);
        return src;
    }
}
