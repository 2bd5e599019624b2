package com.gmail.ttea.studio.p1;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** Test images on disk, the style map the app builds, and where red text lies in a bitmap. */
class TestImages {

    static File writeBlackImage(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        return file;
    }

    /** Red text, centred, size 20, no format, rotation or border. */
    static HashMap<String, String> style(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT", text);
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_SIZE", "20");
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_H_ALIGN", "1");
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_V_ALIGN", "1");
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_BOLD", "0");
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_ITALIC", "0");
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_UNDERLINE", "0");
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_ROTATE", "0");
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_COLOR", "Red");
        map.put("DATA_KEY_USER_INPUT_EMBED_TEXT_BORDER_COLOR", "None");
        return map;
    }

    /** {left, top, right, bottom} of the reddish pixels, or null when there are none. */
    static int[] redBounds(Bitmap bitmap) {
        int[] bounds = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.red(pixel) > 150 && Color.green(pixel) < 100 && Color.blue(pixel) < 100) {
                    if (bounds == null) {
                        bounds = new int[]{x, y, x, y};
                    }
                    bounds[0] = Math.min(bounds[0], x);
                    bounds[1] = Math.min(bounds[1], y);
                    bounds[2] = Math.max(bounds[2], x);
                    bounds[3] = Math.max(bounds[3], y);
                }
            }
        }
        return bounds;
    }
}
