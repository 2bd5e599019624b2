/*
 * Lets the user adjust how embedded text is styled (size, rotation, alignment, bold, italic,
 * underline, text and border color) and shows a preview image rendered with those settings.
 * onCreate takes a string map of settings from the launching intent, binds the widgets, registers
 * this activity as each widget's listener, and then primes the widgets from the map. Each change
 * writes one string-coded value into default shared preferences through P1Helper, merges the
 * stored style back into the map, and starts a new ProcessPreviewImageAsyncTask, whose start and
 * complete callbacks swap a wait message for the rendered bitmap. Color choices open
 * ColorPickerDialogFragment, and a dismissal callback refreshes the preview and the color buttons.
 */
package com.gmail.ttea.studio.p1;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public class StyleTextActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener,
        ProcessImgListener, DialogInterface.OnDismissListener, CompoundButton.OnCheckedChangeListener {

    public ImageView ivSampleTextImage;
    public TextView tvSampleTextImageMsg;

    public RadioGroup rgHorAlign;
    public RadioGroup rgVerAlign;
    public RadioButton rbHorAlignLeft;
    public RadioButton rbHorAlignCenter;
    public RadioButton rbHorAlignRight;
    public RadioButton rbVerAlignBottom;
    public RadioButton rbVerAlignCenter;
    public RadioButton rbVerAlignTop;
    public CheckBox cbFormatBold;
    public CheckBox cbFormatItalic;
    public CheckBox cbFormatUnderline;
    public SeekBar sbTextRotate;
    public SeekBar sbTextSize;

    public Button btnBorderColor;
    public Button btnTextColor;

    public Button btnOk;

    public AdView mAdView;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that instance, so
     * getContext returns null once the activity that set it is gone, while a newer instance's
     * value survives an older one's destruction.
     */
    public static Context context;
    /**
     * String-coded style settings keyed by name, plus the source image URI under key "0"; each
     * refresh overlays values from preferences onto it, and the whole map is the input to every
     * preview task.
     */
    public HashMap<String, String> userInputData;
    /**
     * Default shared preferences; every style handler writes here through P1Helper, and the
     * refresh reads the stored style back from it.
     */
    public SharedPreferences appSharedPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.activity_style_text);

        // When the intent carries any extras they are expected to include DATA_KEY; otherwise the
        // cast yields null and the first map access in displayInitialViews throws.
        if (getIntent().getExtras() != null) {
            userInputData = (HashMap<String, String>) getIntent().getSerializableExtra(
                    "DATA_KEY");
        } else {
            userInputData = new HashMap<>();
        }

        ivSampleTextImage = findViewById(R.id.iv_sample_text_image);
        tvSampleTextImageMsg = findViewById(R.id.tv_sample_text_image_message);
        sbTextSize = findViewById(R.id.sb_text_size);
        rgHorAlign = findViewById(R.id.rg_h_align);
        rbHorAlignLeft = findViewById(R.id.rb_h_align_left);
        rbHorAlignCenter = findViewById(R.id.rb_h_align_center);
        rbHorAlignRight = findViewById(R.id.rb_h_align_right);
        rgVerAlign = findViewById(R.id.rg_v_align);
        rbVerAlignBottom = findViewById(R.id.rb_v_align_bottom);
        rbVerAlignCenter = findViewById(R.id.rb_v_align_center);
        rbVerAlignTop = findViewById(R.id.rb_v_align_top);
        cbFormatBold = findViewById(R.id.cb_bold);
        cbFormatItalic = findViewById(R.id.cb_italic);
        cbFormatUnderline = findViewById(R.id.cb_underline);
        sbTextRotate = findViewById(R.id.sb_text_rotate);
        btnTextColor = findViewById(R.id.btn_text_color_current);
        btnBorderColor = findViewById(R.id.btn_border_color_current);
        btnOk = findViewById(R.id.btn_ok);

        // Listeners are attached before displayInitialViews runs, so its initial setProgress and
        // setChecked calls fire the handlers below as well.
        sbTextSize.setOnSeekBarChangeListener(this);

        rgHorAlign.setOnCheckedChangeListener(this);
        rgVerAlign.setOnCheckedChangeListener(this);
        cbFormatBold.setOnCheckedChangeListener(this);
        cbFormatItalic.setOnCheckedChangeListener(this);
        cbFormatUnderline.setOnCheckedChangeListener(this);
        sbTextRotate.setOnSeekBarChangeListener(this);

        btnTextColor.setOnClickListener(this);
        btnBorderColor.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // Advertisement
        mAdView = findViewById(R.id.adview_style_text_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        appSharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        displayInitialViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Starts a fresh preview render: the URI stored under key "0" is the source image, this
     * activity receives the start and complete callbacks, and the whole settings map is passed to
     * execute. Key "0" must be present, since Uri.parse rejects null. Each call creates a new
     * task, so rapid changes start several renders in turn.
     */
    private void loadSampleImage() {
        Uri imgUri;
        ProcessPreviewImageAsyncTask processPreviewImageAsyncTask;

        imgUri = Uri.parse(userInputData.get(
                String.valueOf(0)));

        processPreviewImageAsyncTask = new ProcessPreviewImageAsyncTask(
                StyleTextActivity.this,
                context,
                imgUri);

        processPreviewImageAsyncTask.execute(userInputData);
    }

    /**
     * Copies the map into the widgets and starts the first render. Every key read here must be
     * present, because Integer.valueOf, the string switches and equalsIgnoreCase all throw on
     * null. Because listeners are already attached, any setter that changes a widget's state runs
     * its handler, which writes preferences and merges them into userInputData before the later
     * keys in this method are read.
     */
    private void displayInitialViews() {
        // Load initial image
        loadSampleImage();

        // Image text size
        sbTextSize.setProgress(Integer.valueOf(userInputData.get(
                "DATA_KEY_USER_INPUT_EMBED_TEXT_SIZE")));

        // Image text horizontal alignment
        switch (userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_H_ALIGN")) {
            // Codes 0, 1 and 2 mean left, center and right, the same codes onCheckedChanged
            // stores; any other value leaves the group as the layout set it.
            case "0":
                rbHorAlignLeft.setChecked(true);
                break;

            case "1":
                rbHorAlignCenter.setChecked(true);
                break;

            case "2":
                rbHorAlignRight.setChecked(true);
                break;
        }

        // Image text vertical alignment
        switch (userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_V_ALIGN")) {
            // Vertical codes run bottom-up: 0 bottom, 1 center, 2 top; any other value checks
            // nothing.
            case "0":
                rbVerAlignBottom.setChecked(true);
                break;

            case "1":
                rbVerAlignCenter.setChecked(true);
                break;

            case "2":
                rbVerAlignTop.setChecked(true);
                break;
        }

        // Image text format
        String bold = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_BOLD");
        // Only "1" or "0" change the box; any other string keeps the layout default, and the
        // italic and underline checks below follow the same rule.
        if (bold.equalsIgnoreCase("1")) {
            cbFormatBold.setChecked(true);
        } else if (bold.equalsIgnoreCase("0")) {
            cbFormatBold.setChecked(false);
        }

        String italic = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_ITALIC");
        if (italic.equalsIgnoreCase("1")) {
            cbFormatItalic.setChecked(true);
        } else if (italic.equalsIgnoreCase("0")) {
            cbFormatItalic.setChecked(false);
        }

        String underline = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_FORMAT_UNDERLINE");
        if (underline.equalsIgnoreCase("1")) {
            cbFormatUnderline.setChecked(true);
        } else if (underline.equalsIgnoreCase("0")) {
            cbFormatUnderline.setChecked(false);
        }

        // Image text rotate
        sbTextRotate.setProgress(Integer.valueOf(userInputData.get(
                "DATA_KEY_USER_INPUT_EMBED_TEXT_ROTATE")));

        // Image text color
        styleTextColorAndBackgroundColorButtons();

    }

    /**
     * Returns the instance last stored by onCreate, or null once that instance has been destroyed.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released so the static reference does not keep a destroyed activity and its views.
        if (context == this) {
            context = null;
        }
    }

    /**
     * Mirrors the chosen text and border colors on their buttons. A name equal to "White" in any
     * case uses the btn_white drawable, "None" uses btn_transparent, and any other name is
     * resolved to a color by P1Helper.getPickerColorByName; the label is the name itself and its
     * font color comes from P1Helper for the same name. Example: a text color of "None" gives a
     * transparent button labeled "None". Both keys must be present in the map.
     */
    private void styleTextColorAndBackgroundColorButtons() {
        String txtColorName = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_COLOR");
        String txtBorderColorName = userInputData.get("DATA_KEY_USER_INPUT_EMBED_TEXT_BORDER_COLOR");

        if (txtColorName.equalsIgnoreCase("White")) {
            btnTextColor.setBackground(getDrawable(R.drawable.btn_white));
        } else if (!txtColorName.equalsIgnoreCase("None")) {
            btnTextColor.setBackgroundColor(P1Helper.getPickerColorByName(
                    context,
                    txtColorName));
        } else {
            btnTextColor.setBackground(getDrawable(R.drawable.btn_transparent));
        }

        if (txtBorderColorName.equalsIgnoreCase("White")) {
            btnBorderColor.setBackground(getDrawable(R.drawable.btn_white));
        } else if (!txtBorderColorName.equalsIgnoreCase("None")) {
            btnBorderColor.setBackgroundColor(P1Helper.getPickerColorByName(
                    context,
                    txtBorderColorName));
        } else {
            btnBorderColor.setBackground(getDrawable(R.drawable.btn_transparent));
        }

        btnTextColor.setText(txtColorName);
        btnBorderColor.setText(txtBorderColorName);
        btnTextColor.setTextColor(P1Helper.getButtonFontColorBlackOrWhiteByColorName(
                context,
                txtColorName));
        btnBorderColor.setTextColor(P1Helper.getButtonFontColorBlackOrWhiteByColorName(
                context,
                txtBorderColorName));
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialogFragment colorPickerDialogFragment;
        // Both color buttons open the same dialog fragment under tag "dialog", differing only in
        // title; OK simply closes the activity, since each change has already been written to
        // preferences.
        switch (view.getId()) {
            case R.id.btn_text_color_current:
                colorPickerDialogFragment=
                        ColorPickerDialogFragment.newInstance(getString(
                                R.string.color_picker_dialog_title_text_color));

                colorPickerDialogFragment.show(
                        getSupportFragmentManager(),
                        "dialog");
                break;

            case R.id.btn_border_color_current:
                colorPickerDialogFragment=
                        ColorPickerDialogFragment.newInstance(getString(
                                R.string.color_picker_dialog_title_border_color));

                colorPickerDialogFragment.show(
                        getSupportFragmentManager(),
                        "dialog");
                break;

            case R.id.btn_ok:
                finish();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires on every progress step, whether from the user or from setProgress, so dragging the
        // bar stores each intermediate value and starts a render for each. Example: the size bar
        // at 24 stores "24" under the size key.
        if (seekBar.getId() == R.id.sb_text_size) {
            // User interacting with text size seek bar
            P1Helper.updateTextStylePref(appSharedPref,
                    "SHARE_PREF_KEY_EMBED_TEXT_SIZE",
                    String.valueOf(progress));
        } else if (seekBar.getId() == R.id.sb_text_rotate) {
            // User interacting with text rotate seek bar
            P1Helper.updateTextStylePref(appSharedPref,
                    "SHARE_PREF_KEY_EMBED_TEXT_ROTATE",
                    String.valueOf(progress));
        }

        // Runs even for a seek bar matching neither id, re-rendering from the current preferences.
        collectLatestTextStyleRefreshSampleImage();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Groups are told apart by id; the stored codes 0, 1 and 2 match those read back in
        // displayInitialViews.
        if (radioGroup.getId() == rgHorAlign.getId()) {
            switch (checkedId) {
                case R.id.rb_h_align_left:
                    P1Helper.updateTextStylePref(appSharedPref,
                            "SHARE_PREF_KEY_EMBED_TEXT_H_ALIGN",
                            "0");
                    break;

                case R.id.rb_h_align_center:
                    P1Helper.updateTextStylePref(appSharedPref,
                            "SHARE_PREF_KEY_EMBED_TEXT_H_ALIGN",
                            "1");
                    break;

                case R.id.rb_h_align_right:
                    P1Helper.updateTextStylePref(appSharedPref,
                            "SHARE_PREF_KEY_EMBED_TEXT_H_ALIGN",
                            "2");
                    break;
            }
        } else if (radioGroup.getId() == rgVerAlign.getId()) {
            switch (checkedId) {
                case R.id.rb_v_align_bottom:
                    P1Helper.updateTextStylePref(appSharedPref,
                            "SHARE_PREF_KEY_EMBED_TEXT_V_ALIGN",
                            "0");
                    break;

                case R.id.rb_v_align_center:
                    P1Helper.updateTextStylePref(appSharedPref,
                            "SHARE_PREF_KEY_EMBED_TEXT_V_ALIGN",
                            "1");
                    break;

                case R.id.rb_v_align_top:
                    P1Helper.updateTextStylePref(appSharedPref,
                            "SHARE_PREF_KEY_EMBED_TEXT_V_ALIGN",
                            "2");
                    break;
            }
        }

        collectLatestTextStyleRefreshSampleImage();
    }

    @Override
    public void onProcessImgStart() {
        // Hides the image and shows a wait message while a render runs; onProcessImgComplete
        // reverses this and shows the new bitmap.
        ivSampleTextImage.setVisibility(View.GONE);
        tvSampleTextImageMsg.setVisibility(View.VISIBLE);
        tvSampleTextImageMsg.setText(getString(R.string.tv_please_wait_image_process));
    }

    @Override
    public void onProcessImgComplete(Bitmap bitmap) {
        tvSampleTextImageMsg.setVisibility(View.GONE);
        ivSampleTextImage.setVisibility(View.VISIBLE);
        ivSampleTextImage.setImageBitmap(bitmap);
    }

    /**
     * Re-reads style preferences into the map, re-renders, and restyles the color buttons, so
     * color values stored while a dialog was open appear once it reports dismissal to this
     * activity.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        collectLatestTextStyleRefreshSampleImage();

        styleTextColorAndBackgroundColorButtons();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each box stores "1" when checked and "0" when not under its own preference key, matching
        // the codes displayInitialViews reads.
        if (compoundButton.getId() == R.id.cb_bold) {
            if (!isChecked) {
                P1Helper.updateTextStylePref(appSharedPref,
                        "SHARE_PREF_KEY_EMBED_TEXT_FORMAT_BOLD",
                        "0");
            } else {
                P1Helper.updateTextStylePref(appSharedPref,
                        "SHARE_PREF_KEY_EMBED_TEXT_FORMAT_BOLD",
                        "1");
            }
        } else if (compoundButton.getId() == R.id.cb_italic) {
            if (!isChecked) {
                P1Helper.updateTextStylePref(appSharedPref,
                        "SHARE_PREF_KEY_EMBED_TEXT_FORMAT_ITALIC",
                        "0");
            } else {
                P1Helper.updateTextStylePref(appSharedPref,
                        "SHARE_PREF_KEY_EMBED_TEXT_FORMAT_ITALIC",
                        "1");
            }
        } else if (compoundButton.getId() == R.id.cb_underline) {
            if (!isChecked) {
                P1Helper.updateTextStylePref(appSharedPref,
                        "SHARE_PREF_KEY_EMBED_TEXT_FORMAT_UNDERLINE",
                        "0");
            } else {
                P1Helper.updateTextStylePref(appSharedPref,
                        "SHARE_PREF_KEY_EMBED_TEXT_FORMAT_UNDERLINE",
                        "1");
            }
        }

        collectLatestTextStyleRefreshSampleImage();
    }

    /**
     * Merges everything returned by P1Helper.getEmbedTextStyleSharePref over the map, replacing
     * entries with the same key, then renders again. Every style handler ends here, so for any
     * shared key the value read back from preferences wins over the one that came with the intent.
     */
    public void collectLatestTextStyleRefreshSampleImage() {
        userInputData.putAll(P1Helper.getEmbedTextStyleSharePref(appSharedPref));
        loadSampleImage();
    }
}
