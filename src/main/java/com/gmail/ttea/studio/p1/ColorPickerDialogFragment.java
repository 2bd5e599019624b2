package com.gmail.ttea.studio.p1;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Lists the picker's colour names. The title tells whether the choice is the text colour or the
 * border colour; it is stored in the shared preferences, and the dismissal goes on to the
 * activity.
 */
public class ColorPickerDialogFragment extends DialogFragment {

    public static ColorPickerDialogFragment newInstance(String title) {
        ColorPickerDialogFragment colorPickerDialogFragment = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        colorPickerDialogFragment.setArguments(args);
        return colorPickerDialogFragment;
    }

    /**
     * A list dialog closes itself once an item is chosen.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String title = getArguments().getString("title");
        final String[] colorNames = getResources().getStringArray(R.array.color_picker_names);

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(colorNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String key = "SHARE_PREF_KEY_EMBED_TEXT_BORDER_COLOR";
                        if (title.equals(getString(R.string.color_picker_dialog_title_text_color))) {
                            key = "SHARE_PREF_KEY_EMBED_TEXT_COLOR";
                        }
                        P1Helper.updateTextStylePref(
                                PreferenceManager.getDefaultSharedPreferences(getActivity()),
                                key,
                                colorNames[which]);
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }
}
