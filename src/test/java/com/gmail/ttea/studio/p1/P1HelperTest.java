package com.gmail.ttea.studio.p1;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class P1HelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unstoredValuesGetDefaultsAndStoredOnesWin() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        P1Helper.updateTextStylePref(prefs, "SHARE_PREF_KEY_EMBED_TEXT_SIZE", "35");

        HashMap<String, String> style = P1Helper.getEmbedTextStyleSharePref(prefs);

        assertEquals(9, style.size());
        assertEquals("35", style.get("DATA_KEY_USER_INPUT_EMBED_TEXT_SIZE"));
        assertEquals("1", style.get("DATA_KEY_USER_INPUT_EMBED_TEXT_H_ALIGN"));
        assertEquals("0", style.get("DATA_KEY_USER_INPUT_EMBED_TEXT_V_ALIGN"));
        assertEquals("0", style.get("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_UNDERLINE"));
        assertEquals("0", style.get("DATA_KEY_USER_INPUT_EMBED_TEXT_ROTATE"));
        assertEquals("White", style.get("DATA_KEY_USER_INPUT_EMBED_TEXT_COLOR"));
        assertEquals("None", style.get("DATA_KEY_USER_INPUT_EMBED_TEXT_BORDER_COLOR"));
    }

    @Test
    public void namesGiveTheirColoursAndAReadableLabel() {
        assertEquals(Color.WHITE, P1Helper.getPickerColorByName(context, "White"));
        assertEquals(Color.BLACK, P1Helper.getPickerColorByName(context, "Black"));
        assertEquals(Color.TRANSPARENT, P1Helper.getPickerColorByName(context, "None"));

        assertEquals(Color.BLACK, P1Helper.getButtonFontColorBlackOrWhiteByColorName(context, "White"));
        assertEquals(Color.BLACK, P1Helper.getButtonFontColorBlackOrWhiteByColorName(context, "None"));
        assertEquals(Color.WHITE, P1Helper.getButtonFontColorBlackOrWhiteByColorName(context, "Blue"));
    }
}
