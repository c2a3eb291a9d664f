package com.lanbedex.dm.framework.networking;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.utils.DialogUtil;

/**
 * Handles when the online/offline indicator is clicked.  The dialog shown to the user
 * includes details for data uploads to the server.
 *
 */
public class OnlineIndicatorClickListener implements View.OnClickListener {

    private final FragmentManager fm;

    /**
     * Creates a new listener to handle clicks when the online/offline indicator is clicked.
     *
     * @param fm The FragmentManager that is used to display a DialogFragment.
     */
    public OnlineIndicatorClickListener(final FragmentManager fm) {
        this.fm = fm;
        // This has to run in the constructor, before any click is handled.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    @Override
    public void onClick(final View view) {
        // A new DialogUtil is made for each click. The FragmentManager given at construction must
        // still be usable when the click happens.
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showDataUploadDialog(fm);
    }
}
