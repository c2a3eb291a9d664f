/*
 * Lists the user's submitted application forms as a FormsFragment specialised by the type key
 * "APPLICATION". Data loads through citizenDataAccess, and the screen id comes from the injected
 * CustomNavigator. The add button either opens the one available form directly or hands off to the
 * parent's handling, with a 500 ms guard against repeated taps.
 */
package com.lanbedex.citizenframeworklib.applications;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.forms.CitizenNewFormClickListener;
import com.lanbedex.citizenframeworklib.forms.FormsFragment;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ApplicationFormsFragment extends FormsFragment {

    /**
     * Minimum gap in milliseconds between two handled taps on the add button.
     */
    private static final int CLICK_TIME_STAMP = 500;

    @Inject
    CustomNavigator customNavigator;

    /**
     * A value of -1 means no tap has happened yet, so the first tap is never ignored.
     */
    private long lastClickTimeStamp = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and fills customNavigator. getScreenID depends on
        // that field, so it must not be called before onCreate.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.application_forms_empty);
    }

    @Override
    protected String getTypesScreenTitle() {
        return getString(R.string.screen_title_applications_forms_types);
    }

    @Override
    public void loadDataFromServer(final boolean forceFresh) {
        // A forced refresh passes no progress bar, so only a normal load shows the fragment's
        // progress indicator.
        ProgressBar progressBar = forceFresh ? null : getProgressBar();
        citizenDataAccess.loadSubmittedApplications(forceFresh, progressBar);
    }

    @Override
    protected void onFABClick(final View v) {
        final long now = new Date().getTime();
        // The stamp is updated on every tap, ignored ones included, so steady quick tapping stays
        // blocked. With taps at 0, 300 and 700 ms only the first is handled, since each later tap
        // comes less than 500 ms after the one before it.
        if (lastClickTimeStamp != -1 && now - lastClickTimeStamp < CLICK_TIME_STAMP) {
            // Ignore the click
        } else {
            // Form types are read inside Transaction.get and limited to this fragment's type key.
            List<CaseFormType> caseFormTypes = Transaction.get(new Transaction.Getter<List<CaseFormType>>() {
                @Override
                public List<CaseFormType> get() throws Exception {
                    return FormsLoader.listValidCaseFormTypes(ApplicationFormsFragment.this.getType());
                }
            });
            // Direct opening needs exactly one form type with no description text. Zero types,
            // several types, or one type with a description all go to the parent's handler
            // instead.
            boolean oneFormOnly = caseFormTypes.size() == 1;
            if (oneFormOnly) {
                // Check that the one form doesn't have a description.
                for (CaseFormType caseType : caseFormTypes) {
                    if (!StringUtil.isNullOrEmpty(caseType.getDescriptionText())) {
                        oneFormOnly = false;
                    }
                }
            }
            if (oneFormOnly) {
                CaseFormType caseFormType = caseFormTypes.get(0);
                // The single form type is opened by calling CitizenNewFormClickListener.onClick at
                // once, with the fragment's root view as the clicked view.
                CitizenNewFormClickListener clickListener = new CitizenNewFormClickListener(requireActivity(), caseFormType, getProgressBar());
                clickListener.onClick(requireView());
            } else {
                super.onFABClick(v);
            }
        }
        lastClickTimeStamp = now;
    }

    @Override
    protected void updateEmptyState(CaptionView vEmptyState) {
        BootstrapProperties bootstrapProperties = BootstrapProperties.getInstance();
        if (bootstrapProperties.isAlignApplicationsEmptyStateLeft()) {
            vEmptyState.alignText(Gravity.START);
        }
    }

    @Override
    public String getFABContentDescription() {
        return getString(R.string.add_application);
    }

    @Override
    public boolean isFabVisible() {
        // The add button appears only when form definitions exist.
        return hasFormDefinitions();
    }

    @Override
    protected String getScreenID() {
        return customNavigator.getApplicationFormsScreenID();
    }

    @Override
    protected String getType() {
        // Type key passed to FormsLoader when listing form types for this screen.
        return "APPLICATION";
    }

    @Override
    protected boolean requiresConnectedAccount() {
        return false;
    }
}
