/*
 * Fragment base that reads optional messages from its arguments: the empty-state message under
 * "menuItemID" and the offline-state message under "menuScreenID".
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.utils.StringUtil;

public class TopLevelFragment extends Fragment {
    public TopLevelFragment() {
        super();
    }

    public TopLevelFragment(final int contentLayoutID) {
        super(contentLayoutID);
    }

    protected String getEmptyStateMessage() {
        return getArgumentMessage("menuItemID");
    }

    protected String getOfflineStateMessage() {
        return getArgumentMessage("menuScreenID");
    }

    /**
     * Returns null when there are no arguments or the stored string is null or empty, so callers
     * only need to check for null.
     */
    private String getArgumentMessage(final String argument) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }

        String message = arguments.getString(argument);
        if (StringUtil.isNullOrEmpty(message)) {
            return null;
        }

        return message;
    }
}
