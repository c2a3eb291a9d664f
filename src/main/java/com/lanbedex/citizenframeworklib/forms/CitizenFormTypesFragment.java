/*
 * List fragment for the form-types screen, built on the shared FormTypesFragment. newInstance
 * stores the type filter in the fragment arguments. Tapping a CaseFormType row starts a new draft
 * through CitizenNewFormClickListener and then closes the host activity. Tapping a description
 * opens the item's text in ViewTextActivity. Starring is turned off and the information icon is
 * turned on.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.ViewTextActivity;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.forms.FormTypeItem;
import com.lanbedex.dm.framework.ui.fragments.FormTypesFragment;

public class CitizenFormTypesFragment extends FormTypesFragment {

    private static final String TYPE = "type";

    /**
     * Creates a new fragment.
     *
     * @param type the type of form to display
     * @return a new instance of fragment CitizenFormTypesFragment.
     */
    public static Fragment newInstance(final String type) {
        final Fragment fragment = new CitizenFormTypesFragment();
        final Bundle args = new Bundle();
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onListItemClick(FormTypeItem item) {
        // Only CaseFormType items can start a form; tapping any other FormTypeItem does nothing.
        if (item instanceof CaseFormType) {
            View view = getView();
            // The progress bar is looked up only when the view exists, otherwise it is null; the
            // listener accepts a null bar and then shows no progress.
            ProgressBar progressBar = view != null ? view.findViewById(R.id.fragment_assessment_types_progress)
                : null;

            CaseFormType formType = (CaseFormType) item;
            FragmentActivity activity = requireActivity();
            CitizenNewFormClickListener listener = new CitizenNewFormClickListener(activity,
                formType, progressBar);
            // onClick only queues the database work on an I/O thread, so the activity is finished
            // right after it, before the form screen opens. The listener keeps its own reference
            // to the activity for that later launch. The cast assumes the host is
            // CitizenFormTypesActivity and throws ClassCastException for any other host.
            listener.onClick(requireView());
            ((CitizenFormTypesActivity) activity).onFormTypeSelected();
        }
    }

    @Override
    protected void onDescriptionClick(FormTypeItem item) {
        // requireContext throws if the fragment is not attached.
        ViewTextActivity.launchActivity(requireContext(), item.getDisplayText(), item.getDescriptionText());
    }

    @Override
    protected boolean allowStarring() {
        return false;
    }

    @Override
    protected boolean showFormInformationIcon() {
        return true;
    }

}
