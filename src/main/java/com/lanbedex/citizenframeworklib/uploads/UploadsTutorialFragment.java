/*
 * Shows a tutorial page about taking good photos and sets the activity title to match. Pressing
 * the next button tells the host activity that the tutorial is over. getName gives the analytics
 * screen name.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;

public class UploadsTutorialFragment extends Fragment implements AnalyticsScreen {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uploads_tutorial, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        getActivity().setTitle(R.string.uploads_label_takingGoodPhotos);

        Button action = view.findViewById(R.id.fragment_tutorial_next_button);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only a host implementing UploadsTutorialContainer is notified; under any other
                // activity the button does nothing.
                if (getActivity() instanceof UploadsTutorialContainer) {
                    UploadsTutorialContainer container = (UploadsTutorialContainer) getActivity();
                    container.onTutorialOver();
                }
            }
        });
    }

    @Override
    public String getName() {
        return "Uploads: Upload Instructions";
    }

    /**
     * Host activities implement this to move on once the tutorial's next button is pressed.
     */
    public interface UploadsTutorialContainer {
        void onTutorialOver();
    }
}
