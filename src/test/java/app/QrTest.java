/*
 * Checks that the QR screen shows the text decoded from an image file. Each test draws a bitmap,
 * writes it to a temporary PNG, and starts TorchActivity with that file's path in the "path"
 * extra. It then polls the activity's result view until text appears. An image holding a code must
 * show the encoded text. A blank image and a file that is no image must both show the
 * no_code_found string.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import app.browser.R;
import app.torch.activity.TorchActivity;

@RunWith(RobolectricTestRunner.class)
public class QrTest {

    /**
     * Writes the bitmap as PNG, a lossless format, so every pixel reaches the decoder unchanged;
     * the quality argument of 100 has no effect for PNG.
     */
    private static File png(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Returns whatever the result view holds once it is non-empty. If nothing arrives in time it
     * returns an empty string, so the assertion fails by showing "".
     */
    private static String shownFor(File image) throws Exception {
        TorchActivity activity = Robolectric.buildActivity(TorchActivity.class,
                new Intent().putExtra("path", image.getPath())).setup().get();
        // Gives up after 250 rounds of 20 ms, about 5 seconds in all.
        for (int i = 0; i < 250 && activity.resultView.getText().length() == 0; i++) {
            Thread.sleep(20);
            // Runs any work posted to the main looper, such as setting the result text, which
            // would otherwise stay queued under Robolectric.
            ShadowLooper.idleMainLooper();
        }
        return activity.resultView.getText().toString();
    }

    @Test
    public void anImageWithACodeShowsItsText() throws Exception {
        // Upper-case letters, digits and spaces keep the code out of byte mode, whose charset
        // hint is hidden.
        BitMatrix matrix = new QRCodeWriter().encode("HELLO WORLD 123", BarcodeFormat.QR_CODE, 200, 200);
        // The bitmap is the same 200 by 200 size as the matrix, so each matrix cell maps to
        // exactly one pixel.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // A set matrix bit is a dark module.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertEquals("HELLO WORLD 123", shownFor(png(bitmap)));
    }

    @Test
    public void aBlankImageShowsTheFailure() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // Only built, never set up, so it serves to resolve the string resource without starting a
        // decode of its own.
        TorchActivity probe = Robolectric.buildActivity(TorchActivity.class).get();
        assertEquals(probe.getString(R.string.no_code_found), shownFor(png(blank)));
        // As on a device, a file that is no image decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = File.createTempFile("note", ".png");
        Files.write(text.toPath(), "no image".getBytes());
        assertEquals(probe.getString(R.string.no_code_found), shownFor(text));
    }
}
