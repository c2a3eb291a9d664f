/*
 * Helpers that set up a case row's name badge and photo thumbnail.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Case;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;

/**
 * Common UI operations for cases in lists.
 */
public final class CaseUtil {

    private CaseUtil() {
    }

    /**
     * Puts the "new" badge at the start of the view's text when the case is among the new cases.
     *
     * @see LanbedexSharedPreferences#getNewCaseIDs()
     */
    public static void addMarkerIfNew(final Case caseRecord, final TextView nameView,
                                      final LanbedexSharedPreferences sharedPreferences) {
        // The stored new-case IDs are compared with the case's SOR ID, not its internal ID.
        final boolean isNew = sharedPreferences.getNewCaseIDs().contains(caseRecord.getSORID());
        // The badge goes at the start edge. Passing 0 clears a badge left on a reused row view.
        nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(isNew ? R.drawable.is_new_badge : 0, 0, 0, 0);
    }

    /**
     * Shows the cached thumbnail of the case's photo in the view, marked as selected when its row
     * is.
     */
    public static void setCasePhoto(final Context context, final ImageRelatable imageRelatable,
                                    final ImageView imageView, final boolean isSelected) {
        // No download and no placeholder, so a case with no cached thumbnail leaves the view's
        // previous image. Each call builds a BaseImageUtil and so runs its injection.
        new BaseImageUtil().getPhotoThumbnail(context, imageRelatable, imageView, false, null);
        imageView.setSelected(isSelected);
    }
}
