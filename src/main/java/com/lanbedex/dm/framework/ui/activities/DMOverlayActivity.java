package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.listeners.SimpleAnimationListener;
import com.lanbedex.dm.framework.utils.DeviceUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * It allows for transparent activities that seem to overlay the calling activity whilst sliding in
 * either from the right or left dependent on the value returned by getScreenGravity().
 *
 * They also allow for a close/back button to be added to the toolbar by calling setCloseIcon() or 
 * setBackIcon() respectively.
 *
 * Finally there is the option to handle any intent that may be sent to the activity whilst it is 
 * in the foreground by implementing onNavigateIntent().
 */
public abstract class DMOverlayActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate. Callers set them on the launching intent to pause the
     * session timer and to supply the message shown when navigation is refused.
     */
    protected static final String PAUSE_TIMER = "pauseTimer";
    protected static final String NAVIGATE_FAIL_MESSAGE = "navigateFailMessage";

    /**
     * This helps us to remember if we should ignore any navigation attempts
     */
    protected boolean pauseTimer;

    private String navigateFailMessage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        this.navigateFailMessage = intent.getStringExtra(NAVIGATE_FAIL_MESSAGE);
        // When PAUSE_TIMER is true, the session timer is stopped for this overlay and onNewIntent
        // refuses every navigation intent while the flag stays set.
        this.pauseTimer = intent.getBooleanExtra(PAUSE_TIMER, false);
        if (pauseTimer) {
            stopSessionTimer();
        }

        LinearLayout overlayBackground = (LinearLayout) findViewById(R.id.activity_overlay_background);
        int gravity;
        int slideInAnimation;
        // Only START and END are mapped. A new ScreenGravity constant must be added here and in
        // finish(), or it reaches the throwing default. A null from getScreenGravity() throws
        // NullPointerException at the switch.
        switch (getScreenGravity()) {
            case START:
                gravity = Gravity.START;
                slideInAnimation = R.anim.slide_in_left;
                break;
            case END:
                gravity = Gravity.END;
                slideInAnimation = R.anim.slide_in_right;
                break;
            default:
                throw new RuntimeException("Invalid screen gravity");
        }
        overlayBackground.setGravity(gravity);

        if (this.dimBackground()) {
            overlayBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.dimmed_background));
        }

        ViewGroup overlayContainer = findViewById(R.id.activity_overlay_content);
        // Subclasses inflate their content into this container. That must happen before the
        // slide-in below, because the animation runs on the same container.
        attachContentView(overlayContainer);

        // Add the animation per screen gravity only if it is not a state change
        boolean showAnimation = showAnimation();
        // A non-null savedInstanceState means the activity is being recreated, for example after
        // rotation, so the slide-in is not replayed.
        if (showAnimation && (savedInstanceState == null)) {
            Animation animation = AnimationUtils.loadAnimation(this, slideInAnimation);
            overlayContainer.startAnimation(animation);
        }

        overlayBackground.requestFocus();
    }

    /**
     * Overlay uses a custom layout file so we override this to return
     * R.layout.activity_overlay
     *
     * @return layout resource id to apply to the current setContentView
     */
    @Override
    public int getLayoutRes() {
        return R.layout.activity_overlay;
    }

    /**
     * This method will set a Close icon for you on the toolbar of the content view
     */
    protected void setCloseIcon() {
        setNavigationIcon(R.drawable.ic_close, getString(R.string.nav_button_close));
    }

    /**
     * This method will set a Back arrow icon for you on the toolbar of the content view
     */
    protected void setBackIcon() {
        setNavigationIcon(R.drawable.ic_arrow_back, getString(R.string.nav_button_back));
    }

    /**
     * Does nothing when there is no toolbar. Tapping the icon goes through onBackPressed, so back
     * and close behave like the hardware back key.
     */
    private void setNavigationIcon(final int iconResID, final String contentDescription) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, iconResID));
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            // Additional content description for drawer icon
            if (!StringUtil.isNullOrEmpty(contentDescription)) {
                toolbar.setNavigationContentDescription(contentDescription);
            }
        }
    }

    /**
     * This method is overridden to ensure that correct animation is applied to the overlay
     * contents as the activity is finished()
     */
    @Override
    public void finish() {
        int slideOutAnimation;
        switch (getScreenGravity()) {
            case START:
                slideOutAnimation = R.anim.slide_out_left;
                break;
            case END:
                // Default
                slideOutAnimation = R.anim.slide_out_right;
                break;
            default:
                throw new RuntimeException("Invalid screen gravity.");
        }

        final Animation animation = AnimationUtils.loadAnimation(this, slideOutAnimation);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                DMOverlayActivity.this.completeFinish();
            }
        });

        final boolean showAnimation = showAnimation();
        if (showAnimation) {
            DeviceUtil.toggleKeyboard(false, this);
            findViewById(R.id.activity_overlay_content).startAnimation(animation);
        } else {
            completeFinish();
        }
    }

    /**
     * Performs the actual finish. overridePendingTransition(0, 0) turns off the system exit
     * transition, because the overlay has already animated itself out.
     */
    protected void completeFinish() {
        super.finish();
        DeviceUtil.toggleKeyboard(false, this);
        overridePendingTransition(0, 0);
    }

    /**
     * This method calls onNavigateIntent() if it is an intent for navigation
     *
     * @param intent  the intent that has been passed
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        // Only intents carrying the "navigateToScreen" extra are handled. All other new intents
        // are dropped without calling super.onNewIntent.
        if (intent != null && intent.hasExtra("navigateToScreen")) {
            if (this.pauseTimer) {
                // The fallback message is stored in the field, so later refused attempts reuse it.
                if (StringUtil.isNullOrEmpty(this.navigateFailMessage)) {
                    this.navigateFailMessage = getString(R.string.notification_note_fail_leave);
                }
                Toast.makeText(this, this.navigateFailMessage, Toast.LENGTH_LONG).show();
            } else {
                // super.onNewIntent runs only when the subclass hook returns true.
                if (onNavigateIntent(intent)) {
                    superNewIntent(intent);
                }
            }
        }
    }

    private void superNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Defaults: slide in from the end edge, dim the background, and animate. Subclasses override
     * these to change them.
     */
    protected ScreenGravity getScreenGravity() {
        return ScreenGravity.END;
    }

    protected boolean dimBackground() {
        return true;
    }

    protected boolean showAnimation() {
        return true;
    }

    /**
     * Called during onCreate, before any animation. Implementations must add their views to
     * parent.
     */
    protected abstract void attachContentView(ViewGroup parent);

    /**
     * This method is called from within onNewIntent if it has been determined that the
     * intent is a navigation intent.
     *
     * @param intent - the intent that has been sent to receiving activity
     * @return whether or not the onNewIntent method should continue with its own logic
     */
    protected boolean onNavigateIntent(final Intent intent) {
        return true;
    }

    public enum ScreenGravity {
        START, END
    }

}
