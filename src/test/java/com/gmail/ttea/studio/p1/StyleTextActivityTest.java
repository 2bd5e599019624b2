package com.gmail.ttea.studio.p1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleTextActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StyleTextActivity activity;

    @Before
    public void startWithSampleImage() throws Exception {
        // Each AsyncTask's background work runs at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HashMap<String, String> map = TestImages.style("Hello");
        map.put("0", Uri.fromFile(TestImages.writeBlackImage(folder.newFile("a.jpg"), 400, 300)).toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleTextActivity.class)
                .putExtra("DATA_KEY", map);
        activity = Robolectric.buildActivity(StyleTextActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewShowsTheImageWithText() {
        assertEquals(View.VISIBLE, activity.ivSampleTextImage.getVisibility());
        assertEquals(View.GONE, activity.tvSampleTextImageMsg.getVisibility());
        BitmapDrawable drawable = (BitmapDrawable) activity.ivSampleTextImage.getDrawable();
        assertEquals(400, drawable.getBitmap().getWidth());
    }

    @Test
    public void controlsStoreTheirValuesAndReachUserInputData() {
        activity.sbTextSize.setProgress(55);
        activity.cbFormatBold.setChecked(true);
        activity.rbHorAlignRight.setChecked(true);

        assertEquals("55", activity.appSharedPref.getString("SHARE_PREF_KEY_EMBED_TEXT_SIZE", null));
        assertEquals("1", activity.appSharedPref.getString("SHARE_PREF_KEY_EMBED_TEXT_FORMAT_BOLD", null));
        assertEquals("2", activity.appSharedPref.getString("SHARE_PREF_KEY_EMBED_TEXT_H_ALIGN", null));
        assertEquals("55", activity.userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_SIZE"));
        assertEquals("1", activity.userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_BOLD"));
        assertEquals("2", activity.userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_H_ALIGN"));
    }

    @Test
    public void colourPickerStoresChoiceAndButtonShowsIt() {
        activity.btnTextColor.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialogFragment picker = (ColorPickerDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(picker);
        int red = Arrays.asList(activity.getResources().getStringArray(R.array.color_picker_names))
                .indexOf("Red");

        ((AlertDialog) picker.getDialog()).getListView().performItemClick(null, red, red);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Red", activity.appSharedPref.getString("SHARE_PREF_KEY_EMBED_TEXT_COLOR", null));
        assertEquals("Red", activity.btnTextColor.getText().toString());
        assertEquals("None", activity.btnBorderColor.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }
}
