/*
 * Hosts the help screens in a single fragment container. It is started either through
 * launchHelpActivity or by an intent carrying a question list and index. onCreate injects the
 * analytics tracker, sets up the back-arrow toolbar and picks the first fragment from the intent
 * extras. Later screens come in through showAnswerFragment, and every swap goes through
 * switchFragment, which replaces the content frame and reports AnalyticsScreen fragments to the
 * tracker. Injection must finish in onCreate before any switchFragment call, because that method
 * uses analyticsTracker.
 */
package com.lanbedex.citizenframeworklib.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.data.models.HelpQuestion;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;

import javax.inject.Inject;

public class HelpActivity extends BaseSelfServiceActivity {

    public static final String SCREEN_NAME = "help";
    /**
     * These are intent extra keys. HelpFragment writes the same strings when it opens a question,
     * so both sides must stay in step.
     */
    private static final String KEY_TOPIC_NAME = "topic_name";
    private static final String KEY_TOPIC_FRAGMENT = "topic_fragment";
    private static final String KEY_QUESTIONS_LIST = "questions_list";
    private static final String KEY_QUESTION_INDEX = "question_index";

    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * Marks the intent as a topic launch, so onCreate shows HelpTopicsFragment for topicName
     * instead of HelpQuestionsFragment.
     */
    public static void launchHelpActivity(final Activity activity, final String topicName) {
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra(KEY_TOPIC_NAME, topicName);
        intent.putExtra(KEY_TOPIC_FRAGMENT, true);

        ViewUtil.startActivity(activity, intent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CitizenInjectionWrapper.getInstance()
                .getCitizenApplication()
                .citizenComponent
                .inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationContentDescription(R.string.nav_button_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing fragment, and replacing it here would swap in a new one and lose its state.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing topic flag defaults to false, so an intent with only a question list and
            // index opens HelpQuestionsFragment at that index (0 if absent). The first fragment is
            // neither animated nor put on the back stack, so back leaves the activity.
            switchFragment(intent.getBooleanExtra(KEY_TOPIC_FRAGMENT, false)
                                ? HelpTopicsFragment.newInstance(intent.getStringExtra(KEY_TOPIC_NAME))
                                : HelpQuestionsFragment.newInstance(getIntent().getParcelableArrayListExtra(KEY_QUESTIONS_LIST), getIntent().getIntExtra(KEY_QUESTION_INDEX, 0)),
                    false,
                    false);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_help;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return (CoordinatorLayout) findViewById(R.id.activity_help_coordinatorlayout);
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    private void switchFragment(final Fragment fragment, final boolean animate, final boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (animate) {
            // The four animations are enter, exit, pop-enter and pop-exit: new screens slide in
            // from the right, and popping reverses the motion.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }

        transaction.replace(R.id.content_frame, fragment);

        if (addToBackStack) {
            // The back stack entry is named after the fragment's simple class name, for example
            // HelpQuestionsFragment.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }

        transaction.commit();

        // Screens are tracked as they are switched in, using the fragment's own name rather than
        // the activity's SCREEN_NAME.
        if (fragment instanceof AnalyticsScreen) {
            analyticsTracker.trackScreen(((AnalyticsScreen)fragment).getName());
        }
    }

    /**
     * Pushes the answer screen for the given question onto the back stack, so back returns to the
     * list it came from.
     */
    public void showAnswerFragment(final ArrayList<HelpQuestion> questions, final int position) {
        switchFragment(HelpQuestionsFragment.newInstance(questions, position), true, true);
    }

    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);
        // Lets screen readers pick up a title change made while the window stays open.
        getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides the closing screen out to the right, the reverse of the forward transition, when
        // the back press finishes the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
