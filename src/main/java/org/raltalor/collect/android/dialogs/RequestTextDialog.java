/*
 * Shows a dialog that asks the user for a line of text, a text size and bold/italic style, with
 * the controls prefilled from DrawPreferences. A size picked in the spinner is written to
 * preferences at once. The bold and italic switches are saved only on confirm, and only when a
 * listener is set. Confirming passes the text, the size and a Typeface built from the switches to
 * the registered OnRequestTextListener. Cancelling notifies the listener, and either button
 * dismisses the dialog.
 */
package org.raltalor.collect.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.raltalor.collect.android.R;
import org.raltalor.collect.android.adapters.TextSizeAdapter;
import org.raltalor.collect.android.utilities.DrawPreferences;
import org.raltalor.collect.android.views.DynamicWidthSpinner;

public class RequestTextDialog extends DialogFragment {

    /**
     * Starts at 1 but is overwritten from preferences in onCreateDialog, then tracks the spinner
     * selection until confirm reads it.
     */
    private int textSize = 1;

    /**
     * May stay null; both button handlers check it and still dismiss the dialog.
     */
    private OnRequestTextListener onRequestTextListener;

    public static RequestTextDialog newInstance() {
        return new RequestTextDialog();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Context context = getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.layout_request_text, null);
        EditText textInputEditText = view.findViewById(R.id.et_req_text);
        DrawPreferences drawPreferences = new DrawPreferences(context);

        // Loaded before the spinner is set up so the adapter can mark the stored size as selected.
        textSize = drawPreferences.getTextSize();

        DynamicWidthSpinner spinnerSize = view.findViewById(R.id.request_text_size);

        TextSizeAdapter textSizeAdapter = new TextSizeAdapter(context);
        spinnerSize.setAdapter(textSizeAdapter);
        textSizeAdapter.setSelectedItem(textSize, spinnerSize);

        spinnerSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i,
                                       final long l) {
                // The adapter maps the spinner position to a size value. Saving it here means the
                // new size persists even if the dialog is later cancelled.
                textSize = textSizeAdapter.getItem(i);
                textSizeAdapter.setSelectedPosition(i);
                drawPreferences.setTextSize(textSize);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {

            }
        });

        Switch boldSwitch = view.findViewById(R.id.request_text_bold);
        Switch italicsSwitch = view.findViewById(R.id.request_text_italics);

        boldSwitch.setChecked(drawPreferences.isTextBold());
        italicsSwitch.setChecked(drawPreferences.isTextItalics());

        // Positive and negative buttons are wired here; the positive button's enabled state is
        // managed separately by the TextWatcher and the show listener below.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.draw_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (onRequestTextListener != null) {
                            final String reqText = textInputEditText.getText().toString();
                            boolean isBold = boldSwitch.isChecked();
                            boolean isItalics = italicsSwitch.isChecked();

                            // Chosen from the two switches: bold alone gives BOLD, italics alone
                            // ITALIC, both BOLD_ITALIC, neither keeps NORMAL.
                            int style = Typeface.NORMAL;

                            // Stored before the typeface is built, so the next dialog opens with
                            // the same switch states.
                            drawPreferences.setTextBold(isBold);
                            drawPreferences.setTextItalics(isItalics);

                            if (isBold && isItalics) {
                                style = Typeface.BOLD_ITALIC;
                            } else if (isBold) {
                                style = Typeface.BOLD;
                            } else if (isItalics) {
                                style = Typeface.ITALIC;
                            }

                            Typeface typeface = Typeface.create(Typeface.DEFAULT, style);
                            // The int size is widened to the float the listener expects.
                            onRequestTextListener.onRequestTextConfirmed(reqText, textSize, typeface);
                        }
                        // Runs whether or not a listener is set, so the dialog always closes.
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.draw_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (onRequestTextListener != null) {
                            onRequestTextListener.onRequestTextCancelled();
                        }
                        dismiss();
                    }
                })
                .create();

        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Reacts to every edit, so clearing the field disables confirm again. A single
                // space counts as non-empty and enables it.
                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(!s.toString().isEmpty());
            }
        });

        // The field starts empty, so confirm is disabled as soon as the dialog appears, before any
        // text change has fired.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialogInterface) {
                ((AlertDialog) dialogInterface).getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
            }
        });

        return alertDialog;
    }

    public void setOnRequestTextListener(OnRequestTextListener onRequestTextListener) {
        this.onRequestTextListener = onRequestTextListener;
    }

    /**
     * Receives the result of the dialog: either the confirmed text, size and typeface, or a
     * cancellation.
     */
    public interface OnRequestTextListener {
        void onRequestTextConfirmed(String text, final float size, Typeface typeface);

        void onRequestTextCancelled();
    }
}
