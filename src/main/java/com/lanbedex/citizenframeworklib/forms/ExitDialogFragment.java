/*
 * Builds a non-cancelable list dialog that offers the user a set of actions when leaving a form.
 * The title, message and actions travel in the fragment arguments, so onCreateDialog rebuilds the
 * same dialog when the fragment is recreated. A tapped item's action id is passed to the host
 * activity, which must be a CitizenFormInstanceActivity because the click handler casts to it.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ExitDialogFragment extends DialogFragment {

    /**
     * Argument keys shared by newInstance and onCreateDialog; both sides must use the same key or
     * the read returns null.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String ACTIONS = "actions";

    public static ExitDialogFragment newInstance(String title, String message, List<FormAction> actions) {
        ExitDialogFragment dialog = new ExitDialogFragment();
        Bundle arguments = new Bundle();

        arguments.putString(TITLE, title);
        arguments.putString(MESSAGE, message);
        // putParcelableArrayList needs an ArrayList of Parcelable items, so the list is copied
        // into one and FormAction must be Parcelable.
        arguments.putParcelableArrayList(ACTIONS, new ArrayList<>(actions));

        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        // Inflated with no parent because the view is handed to the builder as the dialog's custom
        // title.
        View titleView = LayoutInflater.from(requireContext()).inflate(R.layout.exit_form_dialog_header, null);
        TextView title = titleView.findViewById(R.id.exit_form_title);
        TextView message = titleView.findViewById(R.id.exit_form_message);

        String titleText = arguments.getString(TITLE);
        String messageText = arguments.getString(MESSAGE);

        // A null or empty title hides its view rather than leaving a blank line in the header; the
        // message below works the same way.
        if (StringUtil.isNullOrEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }

        if (StringUtil.isNullOrEmpty(messageText)) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(messageText);
        }

        List<FormAction> actions = arguments.getParcelableArrayList(ACTIONS);
        // The labels array keeps the order of actions, so the index the dialog reports on a tap
        // maps straight back to the same FormAction.
        String[] options = new String[actions.size()];

        for (int i = 0; i < actions.size(); i++) {
            options[i] = actions.get(i).getLabel();
        }

        return new AlertDialog.Builder(requireActivity())
                .setCustomTitle(titleView)
                .setCancelable(false)
                .setItems(options, (dialog, which) -> {

                    CitizenFormInstanceActivity parentActivity = (CitizenFormInstanceActivity)requireActivity();
                    // Ids other than these three do nothing beyond the dialog closing on the tap.
                    switch (actions.get(which).getId()) {
                        case "DISCARD":
                            parentActivity.deleteForm();
                            break;
                        case "SAVE":
                            parentActivity.onFormSaveClick();
                            break;
                        case "SUBMIT":
                            parentActivity.enterFormSubmitFlow();
                            break;
                    }
                })
                .create();
    }
}
