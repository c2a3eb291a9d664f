/*
 * Shows the disclaimer text stored in CitizenSharedPreferences as formatted HTML. It tells the
 * host activity when the view is ready and when the accept button is tapped. The host takes part
 * only if it implements DisclaimerContainer. Otherwise the text is still shown, but both callbacks
 * are skipped.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

public class DisclaimerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's view is added to the container by the
        // fragment machinery, not by the inflater.
        return inflater.inflate(R.layout.fragment_disclaimer,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Activity activity = getActivity();

        // onDisclaimerLoaded fires before the body text is set, so the host cannot yet read the
        // displayed disclaimer from this view.
        if (activity instanceof DisclaimerContainer) {
            ((DisclaimerContainer) activity).onDisclaimerLoaded();
        }

        TextView body = view.findViewById(R.id.fragment_disclaimer_body);

        CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(getContext());
        String disclaimerText = sharedPreferences.getDisclaimerText();

        // A null or empty stored disclaimer leaves the body blank rather than passing it to
        // Html.fromHtml.
        if (StringUtil.isNullOrEmpty(disclaimerText)) {
            body.setText("");
        } else {
            Spanned disclaimerFormattedText;

            disclaimerFormattedText = Html.fromHtml(disclaimerText);
            body.setText(disclaimerFormattedText);
        }

        Button acceptButton = view.findViewById(R.id.activity_disclaimer_accept_button);
        // The activity captured when the view was created is the one notified on tap.
        acceptButton.setOnClickListener(clickedView -> {
            if (activity instanceof DisclaimerContainer) {
                ((DisclaimerContainer) activity).onDisclaimerButtonClick();
            }
        });
    }

    /**
     * Callbacks that a host activity implements to react to the disclaimer being shown and
     * accepted.
     */
    public interface DisclaimerContainer {
        void onDisclaimerButtonClick();

        void onDisclaimerLoaded();
    }

}
