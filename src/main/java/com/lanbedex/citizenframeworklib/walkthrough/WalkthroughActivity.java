/*
 * A three-page walkthrough built in onCreate. Injection comes first so the tracker can log the
 * screen, the page list is filled before the adapter reads it, and one button either advances the
 * pager or ends the walkthrough. Both the last-page button and Back go through finishWalkthrough,
 * which clears the first-launch flag and opens the landing screen only when the starting intent
 * asked for it.
 */
package com.lanbedex.citizenframeworklib.walkthrough;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.WalkthroughData;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.framework.networking.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Pages through the app's walkthrough. Shown after the first login (then it goes on to the
 * landing screen and is not shown at login again) and from the help screen (then it just closes).
 */
public class WalkthroughActivity extends BaseSelfServiceActivity {

    public static final String SCREEN_NAME = "walkthrough";
    /**
     * Intent extra read in finishWalkthrough; when it is missing it counts as false, and the
     * activity just closes.
     */
    private static final String KEY_INITIAL_LAUNCH = "initialLaunch";

    @Inject
    AnalyticsTracker analyticsTracker;

    private ViewPager pager;
    private Button button;
    /**
     * Filled once in onCreate; the pager adapter reads it directly for its page count and content.
     */
    private final List<WalkthroughData> pages = new ArrayList<>();

    /**
     * @param initialLaunch true when shown at the first app launch, so that the landing screen
     *                      follows it.
     */
    public static void launchActivity(final Activity activity, final boolean initialLaunch) {
        final Intent intent = new Intent(activity, WalkthroughActivity.class);
        intent.putExtra(KEY_INITIAL_LAUNCH, initialLaunch);
        ViewUtil.startActivity(activity, intent, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before trackScreen, since analyticsTracker is null until this call fills it.
        CitizenInjectionWrapper.getInstance()
                .getCitizenApplication()
                .citizenComponent
                .inject(this);
        analyticsTracker.trackScreen(SCREEN_NAME);

        // The pages are added before setAdapter, so the pager sees all three when it first asks
        // for the count.
        pages.add(page(R.string.walkthrough_page_one_heading, R.string.walkthrough_page_one_body));
        pages.add(page(R.string.walkthrough_page_two_heading, R.string.walkthrough_page_two_body));
        pages.add(page(R.string.walkthrough_page_three_heading, R.string.walkthrough_page_three_body));

        pager = findViewById(R.id.walkthrough_pager);
        button = findViewById(R.id.walkthrough_button);
        pager.setAdapter(new WalkthroughPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Keeps the label right after swipes too, not only after button taps.
                updateButton();
            }
        });
        button.setOnClickListener(v -> {
            // With three pages, a tap on page 0 or 1 advances; on page 2, next is 3, which is not
            // below 3, so the walkthrough ends.
            final int next = pager.getCurrentItem() + 1;
            if (next < pages.size()) {
                pager.setCurrentItem(next);
            } else {
                finishWalkthrough();
            }
        });
        // Sets the label for the first page, since the listener only fires on later page changes.
        updateButton();
    }

    private static WalkthroughData page(final int heading, final int body) {
        final WalkthroughData data = new WalkthroughData();
        data.setImage(R.drawable.walkthrough_page_image);
        data.setHeadingText(heading);
        data.setBodyText(body);
        return data;
    }

    private void updateButton() {
        // For example, with three pages item 2 is the last and shows the done label, while items 0
        // and 1 show next.
        final boolean lastPage = pager.getCurrentItem() == pages.size() - 1;
        button.setText(lastPage ? R.string.walkthrough_done : R.string.walkthrough_next);
    }

    @Override
    public void onBackPressed() {
        // Back on any page ends the walkthrough as seen instead of returning to an earlier page.
        finishWalkthrough();
    }

    /**
     * The walkthrough counts as seen once it is left; after the first launch the landing screen
     * follows.
     */
    private void finishWalkthrough() {
        // Written before leaving on both exit paths, so Back and the last-page button both mark
        // the walkthrough as seen.
        new CitizenSharedPreferences(this).setInitialAppLaunch(this, false);
        if (getIntent().getBooleanExtra(KEY_INITIAL_LAUNCH, false)) {
            startActivity(new Intent(this, LandingActivity.class));
        }
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_walkthrough;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return findViewById(R.id.activity_walkthrough_coordinator_layout);
    }

    @Override
    public Fragment getCurrentFragment() {
        // No fragments are hosted here; the pages are plain views in the pager.
        return null;
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    private class WalkthroughPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            final WalkthroughData data = pages.get(position);
            // The page is inflated without attaching because the pager expects instantiateItem to
            // add the view itself, which the lines below do.
            final View page = LayoutInflater.from(container.getContext()).inflate(R.layout.walkthrough_page, container, false);
            ((ImageView) page.findViewById(R.id.walkthrough_page_image)).setImageResource(data.getImage());
            ((TextView) page.findViewById(R.id.walkthrough_page_heading)).setText(data.getHeadingText());
            ((TextView) page.findViewById(R.id.walkthrough_page_body)).setText(data.getBodyText());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
            // The key is the page view, so removing it undoes instantiateItem.
            container.removeView((View) object);
        }
    }
}
