package com.gmail.ttea.studio.p1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.widget.TextView;

import com.android.externalstorage.DeviceDocumentsProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private static final String AUTHORITY = "com.android.externalstorage.documents";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void start() {
        // Each AsyncTask's background work runs at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildContentProvider(DeviceDocumentsProvider.class).create(AUTHORITY);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Clicks the folder button and answers the system picker with dir. */
    private void chooseFolder(File dir) {
        activity.findViewById(R.id.btn_folder).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildTreeDocumentUri(AUTHORITY, dir.getAbsolutePath())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.tv_main_message)).getText().toString();
    }

    private File folderWithTwoImages() throws Exception {
        File dir = folder.newFolder("photos");
        TestImages.writeBlackImage(new File(dir, "a.jpg"), 400, 300);
        TestImages.writeBlackImage(new File(dir, "b.jpg"), 300, 400);
        new File(dir, "sub").mkdir();
        return dir;
    }

    @Test
    public void loadListsTheFilesOfTheFolder() throws Exception {
        chooseFolder(folderWithTwoImages());

        assertEquals(activity.getString(R.string.tv_files_loaded, 2), message());
        assertEquals(2, activity.userInputData.size());
        assertTrue(activity.userInputData.get("0").endsWith(".jpg"));

        chooseFolder(folder.newFolder("empty"));
        assertEquals(activity.getString(R.string.tv_no_files_found), message());
    }

    @Test
    public void styleOpensTheEditorWithSampleAndText() throws Exception {
        chooseFolder(folderWithTwoImages());

        activity.findViewById(R.id.btn_style).performClick();
        assertEquals(activity.getString(R.string.tv_choose_folder_and_text), message());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.etEmbedText.setText("Hello");
        activity.findViewById(R.id.btn_style).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StyleTextActivity.class.getName(), started.getComponent().getClassName());
        HashMap<?, ?> map = (HashMap<?, ?>) started.getSerializableExtra("DATA_KEY");
        assertEquals(activity.userInputData.get("0"), map.get("0"));
        assertEquals("Hello", map.get("DATA_KEY_USER_INPUT_EMBED_TEXT"));
        assertEquals("20", map.get("DATA_KEY_USER_INPUT_EMBED_TEXT_SIZE"));
    }

    @Test
    public void embedSavesEachPhotoWithTheText() throws Exception {
        File dir = folderWithTwoImages();
        chooseFolder(dir);
        P1Helper.updateTextStylePref(PreferenceManager.getDefaultSharedPreferences(activity),
                "SHARE_PREF_KEY_EMBED_TEXT_COLOR", "Red");
        activity.etEmbedText.setText("Hello");

        activity.findViewById(R.id.btn_embed).performClick();

        assertEquals(activity.getString(R.string.tv_files_saved, 2), message());
        for (String name : new String[]{"p1_a.jpg", "p1_b.jpg"}) {
            Bitmap saved = BitmapFactory.decodeFile(new File(dir, name).getPath());
            assertNotNull(name, saved);
            assertNotNull(name + " has red text", TestImages.redBounds(saved));
        }
    }
}
