/*
 * Turns a Bitmap into one grey byte per pixel, computed once in the constructor and served to
 * ZXing row by row or as a whole matrix.
 */
package app.scan;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/** A ZXing luminance source made from an android Bitmap's pixels. */
public final class BitmapLuminanceSource extends LuminanceSource {
    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[getWidth() * getHeight()];
        // The stride equals the width, so pixel (x, y) sits at index y * width + x.
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        luminances = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int red = (pixel >> 16) & 0xff, green = (pixel >> 8) & 0xff, blue = pixel & 0xff;
            // Green counts twice and alpha is dropped: pure red (255, 0, 0) gives 255 / 4 = 63,
            // and white gives 255.
            luminances[i] = (byte) ((red + 2 * green + blue) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // A missing or too-short row buffer is replaced; a longer one is reused as it is.
        if (row == null || row.length < getWidth()) {
            row = new byte[getWidth()];
        }
        // Row y starts at y * width: with width 100, row 3 copies indices 300 to 399.
        System.arraycopy(luminances, y * getWidth(), row, 0, getWidth());
        return row;
    }

    @Override
    public byte[] getMatrix() {
        return luminances;
    }
}
