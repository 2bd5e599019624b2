package com.gmail.ttea.studio.p1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Launcher. Loads the files of a folder that the system picker returns, opens the style editor
 * with the first of them as the sample, and embeds the text into every file of the folder.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, LoadListener {

    public static final int REQUEST_CODE_OPEN_FOLDER = 1;

    public EditText etEmbedText;
    public TextView tvMessage;

    public Uri folderUri;
    public ArrayList<DocumentFile> loadedFiles;
    // Each loaded file's URI under its index ("0", "1", ...), then the text and its style.
    public HashMap<String, String> userInputData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Helper.setupBottomNavigationView(this, findViewById(R.id.bottomNavViewBar));

        etEmbedText = findViewById(R.id.et_embed_text);
        tvMessage = findViewById(R.id.tv_main_message);
        findViewById(R.id.btn_folder).setOnClickListener(this);
        findViewById(R.id.btn_style).setOnClickListener(this);
        findViewById(R.id.btn_embed).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_folder:
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                        REQUEST_CODE_OPEN_FOLDER);
                break;

            case R.id.btn_style:
                if (collectUserInput()) {
                    Intent intent = new Intent(this, StyleTextActivity.class);
                    intent.putExtra("DATA_KEY", userInputData);
                    startActivity(intent);
                }
                break;

            case R.id.btn_embed:
                if (collectUserInput()) {
                    embedTextIntoLoadedFiles();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OPEN_FOLDER && resultCode == RESULT_OK && data != null) {
            folderUri = data.getData();
            new LoadAsyncTask(this, this).execute(folderUri.toString());
        }
    }

    /**
     * Merges the latest style preferences and the typed text into userInputData. False, with a
     * message, while no files are loaded or no text is typed.
     */
    private boolean collectUserInput() {
        String text = etEmbedText.getText().toString();
        if (loadedFiles == null || text.isEmpty()) {
            tvMessage.setText(getString(R.string.tv_choose_folder_and_text));
            return false;
        }
        userInputData.putAll(P1Helper.getEmbedTextStyleSharePref(
                PreferenceManager.getDefaultSharedPreferences(this)));
        userInputData.put("DATA_KEY_USER_INPUT_EMBED_TEXT", text);
        return true;
    }

    /**
     * Saves each file that decodes, with the text drawn on it, as a new JPEG named "p1_" and the
     * original name in the chosen folder.
     */
    private void embedTextIntoLoadedFiles() {
        DocumentFile folder = DocumentFile.fromTreeUri(this, folderUri);
        int saved = 0;
        for (DocumentFile file : loadedFiles) {
            Bitmap bitmap = ImageHelper.getEmbedPhotoBitmap(this, file.getUri(), userInputData, false);
            if (bitmap == null) {
                continue;
            }
            try {
                DocumentFile embedded = folder.createFile("image/jpeg", "p1_" + file.getName());
                OutputStream os = getContentResolver().openOutputStream(embedded.getUri());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                os.close();
                saved++;
            } catch (Exception e) {
                // not saved, not counted
            }
        }
        tvMessage.setText(getString(R.string.tv_files_saved, saved));
    }

    @Override
    public void onLoadStart() {
        tvMessage.setText(getString(R.string.tv_load_in_progress));
    }

    @Override
    public void onLoadComplete(ArrayList<DocumentFile> files) {
        loadedFiles = files;
        userInputData = new HashMap<>();
        if (files == null) {
            tvMessage.setText(getString(R.string.tv_no_files_found));
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            userInputData.put(String.valueOf(i), files.get(i).getUri().toString());
        }
        tvMessage.setText(getString(R.string.tv_files_loaded, files.size()));
    }

    @Override
    public void onLoadProgressUpdate(String progress) {
        tvMessage.setText(progress);
    }
}
