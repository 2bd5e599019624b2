package com.gmail.ttea.studio.p1;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;

import java.util.Arrays;
import java.util.HashMap;

public class P1Helper {

    /**
     * The X of each SHARE_PREF_KEY_EMBED_TEXT_X and DATA_KEY_USER_INPUT_EMBED_TEXT_X pair, and at
     * the same index the value used while nothing is stored.
     */
    private static final String[] TEXT_STYLE_KEYS = {"SIZE", "H_ALIGN", "V_ALIGN", "FORMAT_BOLD",
            "FORMAT_ITALIC", "FORMAT_UNDERLINE", "ROTATE", "COLOR", "BORDER_COLOR"};
    private static final String[] TEXT_STYLE_DEFAULTS = {"20", "1", "0", "0",
            "0", "0", "0", "White", "None"};

    public static void updateTextStylePref(SharedPreferences sharedPreferences, String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Each stored SHARE_PREF_KEY_EMBED_TEXT_X value under DATA_KEY_USER_INPUT_EMBED_TEXT_X, or its
     * default when it was never stored.
     */
    public static HashMap<String, String> getEmbedTextStyleSharePref(SharedPreferences sharedPreferences) {
        HashMap<String, String> textStyle = new HashMap<>();
        for (int i = 0; i < TEXT_STYLE_KEYS.length; i++) {
            textStyle.put("DATA_KEY_USER_INPUT_EMBED_TEXT_" + TEXT_STYLE_KEYS[i],
                    sharedPreferences.getString("SHARE_PREF_KEY_EMBED_TEXT_" + TEXT_STYLE_KEYS[i],
                            TEXT_STYLE_DEFAULTS[i]));
        }
        return textStyle;
    }

    /**
     * The colour at the name's index in the picker's colour array. "None" is transparent.
     */
    public static int getPickerColorByName(Context context, String colorName) {
        int index = Arrays.asList(context.getResources().getStringArray(R.array.color_picker_names))
                .indexOf(colorName);
        TypedArray colors = context.getResources().obtainTypedArray(R.array.color_picker_colors);
        int color = colors.getColor(index, Color.TRANSPARENT);
        colors.recycle();
        return color;
    }

    /**
     * Black on light and transparent colours, white on dark ones, by the colour's perceived
     * brightness.
     */
    public static int getButtonFontColorBlackOrWhiteByColorName(Context context, String colorName) {
        int color = getPickerColorByName(context, colorName);
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        if (Color.alpha(color) == 0 || brightness >= 128) {
            return Color.BLACK;
        }
        return Color.WHITE;
    }
}
