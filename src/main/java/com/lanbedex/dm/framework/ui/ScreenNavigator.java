/*
 * Navigation contract for opening named screens, getting their titles, and opening cases by ID,
 * with a check before a case is opened and a progress bar handed to case navigation.
 */
package com.lanbedex.dm.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

public interface ScreenNavigator {

    void navigateToScreen(Activity activity, String routeName);

    CharSequence getScreenTitle(Context context, String routeName);

    boolean canNavigateToCase(String caseId);

    void navigateToCase(FragmentActivity activity, String caseId, ProgressBar progressBar);
}
