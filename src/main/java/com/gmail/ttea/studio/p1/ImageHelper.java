/*
 * Decodes an image from a content URI at a reduced size and draws user-styled text onto a mutable
 * copy of it. The sample-size helpers read only the image bounds, and the pixel decode reuses
 * them, so each decode opens the URI at least twice. getEmbedPhotoBitmap reads the text, size,
 * style, alignment, colour, rotation and border from string keys in the map. It scales the size
 * for the larger render, shrinks over-wide text, then draws a fill and an optional outline. Any
 * failure ends in 1 for a sample size or null for a bitmap.
 */
package com.gmail.ttea.studio.p1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextPaint;

import java.io.InputStream;
import java.util.HashMap;

public class ImageHelper {

    /**
     * Returns the largest power of two for which both halved dimensions, divided by it, still
     * reach the request. Example: 4000x3000 requested at 900x900 gives halves 2000 and 1500;
     * 1500/1 passes, so it becomes 2, then 1500/2=750 fails, giving 2. At 300x300 it goes 2, 4, 8
     * and stops at 1500/8=187, giving 8.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requestWidth, int requestHeight)
    {
        final int origHeight= options.outHeight;
        final int origWidth = options.outWidth;
        int inSampleSize = 1;
        // An image already within the request on both sides keeps 1, meaning full resolution.
        if (origHeight > requestHeight || origWidth > requestWidth) {
            int halfHeight = origHeight / 2;
            int halfWidth = origWidth / 2;
            while (halfHeight / inSampleSize >= requestHeight && halfWidth / inSampleSize >= requestWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static int getCalculatedInSampleSizeFromUri(Context context, Uri uri, int requestWidth, int requestHeight)
    {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode: outWidth and outHeight are filled and no pixel memory is
            // allocated.
            options.inJustDecodeBounds = true;
            InputStream is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            return calculateInSampleSize(options, requestWidth, requestHeight);
        }
        catch (Exception e){
            // Any failure opening or reading the URI falls back to 1, full size.
            return 1;
        }
    }

    public static Bitmap getDecodedSampledBitmapFromUri(Context context, Uri uri, int requestWidth, int requestHeight)
    {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // The URI is opened once inside this call for the bounds and again below for the
            // pixels.
            options.inSampleSize = getCalculatedInSampleSizeFromUri(context, uri, requestWidth, requestHeight);
            InputStream is = context.getContentResolver().openInputStream(uri);
            Bitmap sampledBitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            return sampledBitmap;
        }
        catch (Exception e){
            // Any failure yields null, which callers must handle.
            return null;
        }
    }

    public static Bitmap getEmbedPhotoBitmap(Context context, Uri uri, HashMap<String, String> userInputData, boolean isShowPreview)
    {
        try {
            Bitmap sampledBitmap;
            int calculatedInSampleSize;
            // The preview is decoded near 300x300 and draws the text at the size given.
            if (isShowPreview) {
                sampledBitmap = getDecodedSampledBitmapFromUri(context, uri, 300, 300);
                calculatedInSampleSize = 1;
            } else {
                int previewCalculatedInSampleSize = getCalculatedInSampleSizeFromUri(context, uri, 300, 300);
                int originalCalculatedInSampleSize = getCalculatedInSampleSizeFromUri(context, uri, 900, 900);
                // The ratio of the two sample sizes is how many times larger the 900 decode is per
                // side. For the 4000x3000 example, 8/2 gives 4, so the text size is multiplied by
                // 4 to keep its size relative to the photo.
                calculatedInSampleSize = previewCalculatedInSampleSize / originalCalculatedInSampleSize;
                sampledBitmap = getDecodedSampledBitmapFromUri(context, uri, 900, 900);
            }
            // Canvas needs a mutable bitmap, so this ARGB_8888 copy is what gets drawn on and
            // returned; a null decode makes this line throw, ending in null.
            Bitmap workingBmp = sampledBitmap.copy(Bitmap.Config.ARGB_8888, true);
            String text = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT");
            Paint paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // A missing or non-numeric size throws here, and the catch turns that into a null
            // result.
            float textSize = Float.valueOf(userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_SIZE")) * calculatedInSampleSize;
            paint.setTextSize(textSize);
            String bold = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_BOLD");
            String italic = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_ITALIC");
            String underline = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_UNDERLINE");
            // Flags are compared as the strings "1" and "0"; bold and italic both "0", or any
            // other values, leave the default typeface.
            if (bold.equalsIgnoreCase("1") && italic.equalsIgnoreCase("0")) {
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            } else if (bold.equalsIgnoreCase("0") && italic.equalsIgnoreCase("1")) {
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
            } else if (bold.equalsIgnoreCase("1") && italic.equalsIgnoreCase("1")) {
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD | Typeface.ITALIC));
            }
            if (underline.equalsIgnoreCase("1")) {
                paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            Rect textRect = new Rect();
            // Bounds are relative to the baseline origin, so their top is negative; they feed the
            // vertical placement and the rotation pivot.
            paint.getTextBounds(text, 0, text.length(), textRect);
            int textWidth = (int) paint.measureText(text);
            // Text wider than the bitmap is shrunk to fit and centered horizontally
            boolean isTextShrunk = false;
            if (textWidth > workingBmp.getWidth() - 40) {
                // Scales the size so the text spans the width less 20 pixels on each side. On a
                // 900-wide bitmap, text measuring 1000 gets 860/1000 of its size, and the bounds
                // are remeasured at that size.
                textSize = textSize * (workingBmp.getWidth() - 40) / textWidth;
                paint.setTextSize(textSize);
                paint.getTextBounds(text, 0, text.length(), textRect);
                isTextShrunk = true;
            }
            String hAlign = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_H_ALIGN");
            String vAlign = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_V_ALIGN");
            int x = 0;
            if (isTextShrunk) {
                x = (workingBmp.getWidth() / 2) - ((int) (paint.measureText(text)) / 2);
            } else {
                // Codes "0", "1" and "2" give left with 20 pixels, centred, and right with 20
                // pixels; any other code leaves x at 0.
                switch (hAlign) {
                    case "0":
                        x = 20;
                        break;
                    case "1":
                        x = (workingBmp.getWidth() / 2) - ((int) (paint.measureText(text)) / 2);
                        break;
                    case "2":
                        x = (workingBmp.getWidth()) - ((int) (paint.measureText(text))) - 20;
                        break;
                }
            }
            int y = 0;
            // y is the text baseline: "2" puts it one text height plus 20 below the top, "1"
            // centres the bounds' height on the middle, and "0" sets it 20 above the bottom.
            switch (vAlign) {
                case "2":
                    y = 0;
                    y += textRect.height() + 20;
                    break;
                case "1":
                    y = workingBmp.getHeight() / 2;
                    y += textRect.height() / 2;
                    break;
                case "0":
                    y = workingBmp.getHeight() - 20;
                    break;
            }
            String color = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_COLOR");
            paint.setColor(P1Helper.getPickerColorByName(context, color));
            Canvas canvas = new Canvas(workingBmp);
            float rotate = Float.parseFloat(userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_ROTATE"));
            // The pivot is the centre of the text bounds moved to the draw position; the rotation
            // stays on the canvas, so the outline below is turned the same way.
            canvas.rotate(rotate, x + textRect.exactCenterX(), y + textRect.exactCenterY());
            canvas.drawText(text, x, y, paint);
            String borderColor = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_BORDER_COLOR");
            // A border colour of "None", in any letter case, skips the outline pass over the
            // filled text.
            if (!borderColor.equalsIgnoreCase("None")) {
                paint.setColor(P1Helper.getPickerColorByName(context, borderColor));
                paint.setStyle(Paint.Style.STROKE);
                // Stroke width is one thirty-third of the final text size, e.g. 66 gives 2.
                paint.setStrokeWidth(textSize / 33);
                canvas.drawText(text, x, y, paint);
            }
            return workingBmp;
        }
        catch (Exception e){
            return null;
        }
    }

}
