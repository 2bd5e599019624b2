/*
 * Decodes an image from a content URI at a reduced size and draws user-styled text onto a mutable
 * copy. calculateInSampleSize picks a power-of-two factor from bounds read by
 * getCalculatedInSampleSizeFromUri, and getDecodedSampledBitmapFromUri reopens the URI to decode
 * with that factor. getEmbedPhotoBitmap scales the text size and margin by the ratio between the
 * preview and full-size factors, places the text by alignment codes and applies its style. It then
 * draws a fill and an optional outline under one rotation. Failures return 1 for a sample size and
 * null for a bitmap.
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

public class ImageHelperBackup {

    /**
     * Doubles the factor while both halved dimensions, divided by it, still reach the request, so
     * the decoded image stays at least the requested size. Example: 4000x3000 at 900x900 gives
     * halves 2000 and 1500; 1 passes, 1500/2=750 fails, giving 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requestWidth, int requestHeight)
    {
        final int origHeight = options.outHeight;
        final int origWidth = options.outWidth;
        int inSampleSize = 1;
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
            // Bounds-only decode: outWidth and outHeight are filled and no pixels are allocated.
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
            // Any failure yields null.
            return null;
        }
    }

    public static Bitmap getEmbedPhotoBitmap(Context context, Uri uri, HashMap<String, String> userInputData, boolean isShowPreview)
    {
        try {
            Bitmap sampledBitmap;
            int calculatedInSampleSize;
            if (isShowPreview) {
                sampledBitmap = getDecodedSampledBitmapFromUri(context, uri, 300, 300);
                // The preview renders at the sizes given, so the scale factor is 1.
                calculatedInSampleSize = 1;
            } else {
                int previewCalculatedInSampleSize = getCalculatedInSampleSizeFromUri(context, uri, 300, 300);
                int originalCalculatedInSampleSize = getCalculatedInSampleSizeFromUri(context, uri, 900, 900);
                // Gives how many times larger per side the 900 decode is than the 300 one, e.g.
                // 8/2 = 4 for a 4000x3000 photo; the text size and margin are multiplied by it.
                calculatedInSampleSize = previewCalculatedInSampleSize / originalCalculatedInSampleSize;
                sampledBitmap = getDecodedSampledBitmapFromUri(context, uri, 900, 900);
            }
            // Canvas needs a mutable bitmap; a null decode throws here and the method returns
            // null.
            Bitmap workingBmp = sampledBitmap.copy(Bitmap.Config.ARGB_8888, true);
            String text = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT");
            // A missing or non-numeric size throws, ending in null.
            float textSize = Float.valueOf(userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_SIZE")) * calculatedInSampleSize;
            Paint paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            String hAlign = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_H_ALIGN");
            String vAlign = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_V_ALIGN");
            // 20 pixels in the preview, 80 when the factor is 4.
            int margin = calculatedInSampleSize * 20;
            int x = 0, y = 0;
            Rect textRect = new Rect();
            // Bounds are relative to the baseline origin; alignment below uses their width and
            // height.
            paint.getTextBounds(text, 0, text.length(), textRect);
            // "0" is left at the margin, "1" is centred on the bounds' width, "2" is right at the
            // margin; other codes keep x at 0.
            switch (hAlign) {
                case "0":
                    x = margin;
                    break;
                case "1":
                    x = (workingBmp.getWidth() / 2) - (textRect.width() / 2);
                    break;
                case "2":
                    x = (workingBmp.getWidth()) - (textRect.width()) - margin;
                    break;
            }
            // y is the baseline: "2" puts it the margin plus one text height below the top, "1"
            // centres the bounds' height, and "0" puts it the margin above the bottom.
            switch (vAlign) {
                case "2":
                    y = margin;
                    y += textRect.height();
                    break;
                case "1":
                    y = (workingBmp.getHeight() / 2);
                    y += textRect.height() / 2;
                    break;
                case "0":
                    y = workingBmp.getHeight() - margin;
                    break;
            }
            String bold = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_BOLD");
            String italic = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_ITALIC");
            String underline = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_UNDERLINE");
            // "1"/"0" string flags pick bold, italic or both; other combinations keep the default
            // typeface.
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
            String color = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_COLOR");
            paint.setColor(P1Helper.getPickerColorByName(context, color));
            Canvas canvas = new Canvas(workingBmp);
            float rotate = Float.parseFloat(userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_ROTATE"));
            // The pivot is the text bounds' centre at the draw position; the outline below shares
            // this rotation.
            canvas.rotate(rotate, x + textRect.exactCenterX(), y + textRect.exactCenterY());
            canvas.drawText(text, x, y, paint);
            String borderColor = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_BORDER_COLOR");
            // "None", in any letter case, skips the outline.
            if (!borderColor.equalsIgnoreCase("None")) {
                paint.setColor(P1Helper.getPickerColorByName(context, borderColor));
                paint.setStyle(Paint.Style.STROKE);
                // Stroke width is one thirty-third of the scaled size, e.g. 66 gives 2.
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
