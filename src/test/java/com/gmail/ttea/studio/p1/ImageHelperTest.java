package com.gmail.ttea.studio.p1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void previewDrawsTextInChosenColourWhereAlignmentPutsIt() throws Exception {
        Uri uri = Uri.fromFile(TestImages.writeBlackImage(folder.newFile("a.jpg"), 300, 200));
        HashMap<String, String> map = TestImages.style("HH");
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_H_ALIGN", "2");
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_V_ALIGN", "2");

        Bitmap bitmap = ImageHelper.getEmbedPhotoBitmap(context, uri, map, true);

        assertEquals(300, bitmap.getWidth());
        int[] red = TestImages.redBounds(bitmap);
        assertNotNull("red text drawn", red);
        // Right: it ends 20 px from the right edge. Top: it starts about 20 px below the top.
        assertTrue(red[0] > 150 && Math.abs(red[2] - 280) <= 4);
        assertTrue(red[1] >= 15 && red[3] < 60);
    }

    @Test
    public void finalModeScalesTextBySampleRatio() throws Exception {
        // 1200x1200: the preview is sampled by 4 and the final image by 1, so the text grows 4 times.
        Uri uri = Uri.fromFile(TestImages.writeBlackImage(folder.newFile("big.jpg"), 1200, 1200));
        HashMap<String, String> map = TestImages.style("H");

        Bitmap preview = ImageHelper.getEmbedPhotoBitmap(context, uri, map, true);
        Bitmap full = ImageHelper.getEmbedPhotoBitmap(context, uri, map, false);

        assertEquals(300, preview.getWidth());
        assertEquals(1200, full.getWidth());
        int[] small = TestImages.redBounds(preview);
        int[] large = TestImages.redBounds(full);
        float ratio = (large[3] - large[1] + 1) / (float) (small[3] - small[1] + 1);
        assertTrue("text height ratio " + ratio, ratio > 3.3f && ratio < 4.7f);
    }

    @Test
    public void underlinedTextKeepsAntiAliasing() throws Exception {
        Uri uri = Uri.fromFile(TestImages.writeBlackImage(folder.newFile("a.jpg"), 300, 200));
        HashMap<String, String> map = TestImages.style("OOO");
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_UNDERLINE", "1");

        Bitmap bitmap = ImageHelper.getEmbedPhotoBitmap(context, uri, map, true);

        // Smoothed glyph edges blend red into the black photo; jagged ones are only red or black.
        int blended = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int red = Color.red(bitmap.getPixel(x, y));
                if (red > 40 && red < 200) {
                    blended++;
                }
            }
        }
        assertTrue("blended edge pixels " + blended, blended > 10);
    }

    @Test
    public void missingKeyOrUndecodableFileGivesNull() throws Exception {
        Uri uri = Uri.fromFile(TestImages.writeBlackImage(folder.newFile("a.jpg"), 100, 100));
        HashMap<String, String> map = TestImages.style("H");
        map.remove("DATA_KEY_USER_INPUT_EMBED_TEXT_ROTATE");
        assertNull(ImageHelper.getEmbedPhotoBitmap(context, uri, map, true));

        Uri notAnImage = Uri.fromFile(folder.newFile("notes.txt"));
        assertNull(ImageHelper.getEmbedPhotoBitmap(context, notAnImage, TestImages.style("H"), false));
    }
}
