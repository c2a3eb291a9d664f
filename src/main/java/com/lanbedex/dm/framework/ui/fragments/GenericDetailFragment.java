package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;

/**
 * Generic detail fragment which is used as the detail fragment for {@link com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity}.
 */
public class GenericDetailFragment extends Fragment {

    /**
     * Resource ID 0 is never assigned by Android, so it marks "no text", and the heading then
     * keeps its layout text.
     */
    public static final int INVALID_TEXT = 0;

    private static final String TEXT_KEY = "text";

    /**
     * Creates a new instance of {@link GenericDetailFragment}, using the reference for the text to display.
     *
     * @param resID is the reference to the title text
     * @return a new {@link GenericDetailFragment}
     */
    public static GenericDetailFragment newInstance(final int resID) {
        GenericDetailFragment fragment = new GenericDetailFragment();

        Bundle args = new Bundle();
        args.putInt(TEXT_KEY, resID);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // On a single-pane BaseMasterDetailActivity, an empty TextView is returned and the
        // arguments are never read.
        if (activity instanceof BaseMasterDetailActivity && !((BaseMasterDetailActivity)activity).isMutliPane()) {
            //On a small screen device this fragment should never be displayed
            return new TextView(activity);
        } else {
            View returnView = inflater.inflate(R.layout.fragment_generic_detail, container, false);
            Bundle args = getArguments();
            // getArguments is not null-checked, so the fragment must be created through
            // newInstance.
            int text = args.getInt(TEXT_KEY);
            TextView description = (TextView) returnView.findViewById(R.id.fragment_generic_detail_heading);
            if (text != INVALID_TEXT) {
                description.setText(text);
            }
            return returnView;
        }
    }
}
