/*
 * Static helpers for a master-detail UI: they size or hide the list and detail panes, slide views
 * and activities in and out with XML animation resources, animate floating action buttons and
 * speed dials in and out, and convert between pixels and density-independent units. Most
 * activity-launch helpers first mark a host that implements NavigationState as entering a new
 * screen, then start the activity and, if asked, override its transition. The overlay launchers
 * share one static timestamp, so a launch less than half a second after the previous attempt is
 * dropped. View IDs come from one atomic counter that wraps below the aapt range, while form
 * fields map to a fixed offset from their own id.
 */
package com.lanbedex.dm.framework.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.ui.activities.BaseMasterDetailActivity;
import com.lanbedex.dm.framework.ui.activities.NavigationState;
import com.lanbedex.dm.framework.views.fabdial.FabSpeedDial;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Cannot be instantiated and every member is static, so the ID counter and the last-launch
 * timestamp are process-wide.
 */
public final class ViewUtil {

    /**
     * Upper bound for generated view IDs; once the counter would pass it, it restarts at
     * GENERATED_IDS_STARTING_POINT.
     */
    private static final int RESERVED_IDS_STARTING_POINT = 16777215; //0x00FFFFFF
    /**
     * Next ID to hand out. It is only advanced through compareAndSet, so two threads calling at
     * once receive different values.
     */
    private static final AtomicInteger NEXT_GENERATED_ID = new AtomicInteger(1);

    /* Minimum time between two overlay activity launches; launches requested sooner are ignored. */
    private static final long minClickDelay = 500; //ms
    /**
     * Wall-clock milliseconds of the latest overlay launch attempt, shared by every overlay
     * helper. It starts at 0, so the first attempt always passes.
     */
    private static long lastClickedTime;
    /**
     * Offset added to a form field's own id to build its view ID; field id 5 becomes 2005.
     */
    private static final int FORM_GENERATOR_IDS_STARTING_POINT = 2000;
    /**
     * Value the generated-ID counter restarts from after passing RESERVED_IDS_STARTING_POINT.
     */
    private static final int GENERATED_IDS_STARTING_POINT = 10000;

    /**
     * Rotation in degrees at which a hidden FAB rests; showing animates it from here back to 0,
     * one full turn.
     */
    private static final int FAB_HIDE_ROTATION = -360;
    /**
     * Duration in milliseconds of every FAB show and hide animation.
     */
    private static final int FAB_ANIM_DURATION = 200;

    private ViewUtil() {
    }

    /**
     * Lays out the list and detail panes for the requested pane state. In multi-pane mode both
     * panes stay visible and share width by weight. Otherwise only one pane is visible at a time.
     */
    public static void adjustPanelWeights(final Context context,
            final View listLayout, final View detailLayout, final BaseMasterDetailActivity.LayoutPanes panes,
            final boolean showAnimations, final boolean isMultiPane) {
        if (isMultiPane) {
            listLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            // Both casts require the two views to sit directly in a LinearLayout; any other
            // parent's params would throw ClassCastException here.
            final LinearLayout.LayoutParams listLayoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
            final LinearLayout.LayoutParams detailLayoutParams =
                    (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
            //Set weights correctly
            final TypedValue fullWeight = new TypedValue();
            final TypedValue listWeight = new TypedValue();
            final TypedValue detailsWeight = new TypedValue();
            // Passing true resolves resource references. getFloat reads the raw data as a float,
            // so these dimen entries must be plain float values.
            context.getResources().getValue(R.dimen.full_weight, fullWeight, true);
            context.getResources().getValue(R.dimen.list_weight, listWeight, true);
            context.getResources().getValue(R.dimen.details_weight, detailsWeight, true);

            switch (panes) {
                case SINGLE:
                    listLayoutParams.weight = fullWeight.getFloat();
                    detailLayoutParams.weight = 0;
                    break;
                // Both double-pane states use the same list/detail split; which pane has focus
                // only matters in single-pane mode below.
                case DOUBLE_LIST:
                case DOUBLE_DETAILS:
                    listLayoutParams.weight = listWeight.getFloat();
                    detailLayoutParams.weight = detailsWeight.getFloat();
                    break;
            }

            listLayout.setLayoutParams(listLayoutParams);

            // Only panes that actually get width are slid in, so in the SINGLE state the detail
            // pane, weighted 0, is never animated.
            if (listLayoutParams.weight > 0 && showAnimations) {
                slideViewInLeft(context, listLayout);
            }

            detailLayout.setLayoutParams(detailLayoutParams);

            if (detailLayoutParams.weight > 0 && showAnimations) {
                slideViewInLeft(context, detailLayout);
            }

        } else {
            //Set visibilities correctly
            switch (panes) {
                // On a single-pane screen, SINGLE and DOUBLE_LIST look the same: only the list
                // shows and the detail pane is removed from layout.
                case SINGLE:
                    listLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                    break;
                case DOUBLE_LIST:
                    listLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                    break;
                // Detail focus swaps the panes, hiding the list entirely so the detail pane takes
                // the whole screen.
                case DOUBLE_DETAILS:
                    listLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Plays the slide-out animation toward the chosen side; the view's layout and visibility are
     * left unchanged, so callers hide or remove it, typically from the listener.
     */
    public static void moveViewOffScreen(final Context context, final boolean left, final View view,
            final Animation.AnimationListener animationListener) {
        Animation animation;

        if (left) {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
        }
        // The listener is optional; without it the animation runs with no end callback.
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        view.startAnimation(animation);
    }

    /**
     * Counterpart of moveViewOffScreen, playing the slide-in animation from the chosen side.
     */
    public static void moveViewOnScreen(final Context context, final boolean left, final View view,
            final Animation.AnimationListener animationListener) {
        Animation animation;

        if (left) {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        }
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        view.startAnimation(animation);
    }

    /**
     * Divides by the screen density; for example 30 px at density 2.0 gives 15 dp.
     */
    public static float pixelsToDP(final Context context, final float px) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / metrics.density;
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, so the same pixel count yields
     * fewer sp when fonts are enlarged.
     */
    public static float pixelsToSp(final Context context, final float px) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / metrics.scaledDensity;
    }

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Lock-free loop: read the current value, compute its successor, and retry if another
        // thread changed the counter in between.
        for (;;) {
            final int result = NEXT_GENERATED_ID.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // Example: if result is 16777215, newValue 16777216 exceeds the bound, so the counter
            // resets to 10000 while 16777215 is still returned.
            if (newValue > RESERVED_IDS_STARTING_POINT) {
                newValue = GENERATED_IDS_STARTING_POINT;
            }
            // Returns the value read, not newValue, so the first call ever returns 1.
            if (NEXT_GENERATED_ID.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     *
     * @param id If editing a Form, the id of the field (PageElement) to generate a view id for.
     * If an id could not be found, a generated id is returned.
     * @return a generated ID value
     */
    public static int generateViewId(final int id) {
        // -1 marks a field with no known id; such fields fall back to the shared counter instead
        // of the form offset.
        if (id == -1) {
            return generateViewId(); //If an id could not be found...
        } else {
            // Known field ids map deterministically, so the same field gets the same view ID each
            // time the form is built.
            return FORM_GENERATOR_IDS_STARTING_POINT + id;
        }
    }

    /**
     * Plays the slide_in_left animation with no listener; used by adjustPanelWeights to reveal
     * panes.
     */
    public static void slideViewInLeft(final Context context, final View view) {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        view.startAnimation(animation);
    }

    /**
     * Slides the view out to the left and only then applies the new layout params, so the view
     * keeps its size and position while it animates.
     */
    public static void slideViewOutLeft(final Context context, final View view,
            final LinearLayout.LayoutParams params) {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(final Animation animation) {
                // Empty
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
                // Empty
            }

            // Applying params here rather than before startAnimation prevents the view from
            // resizing before the slide finishes.
            @Override
            public void onAnimationEnd(final Animation animation) {
                view.setLayoutParams(params);
            }
        });
        view.startAnimation(animation);
    }

    public static Drawable convertDrawableToGrayScale(final Drawable drawable) {
        return applyColourFilter(drawable, Color.LTGRAY);
    }

    /**
     * Returns the same drawable instance it was given, tinted; null is passed straight back.
     */
    public static Drawable applyColourFilter(final Drawable drawable, final int colour) {

        if (drawable == null) {
            return drawable;
        }
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource. SRC_IN paints every non-transparent pixel in
        // the colour while keeping its alpha.
        drawable.mutate().setColorFilter(colour, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Tints whatever drawable the ImageView currently shows, in place; a null view or a view with
     * no drawable returns null.
     */
    public static Drawable applyColourFilter(final ImageView imageView, final int colour) {
        if (imageView == null) {
            return null;
        }
        return applyColourFilter(imageView.getDrawable(), colour);
    }

    /**
     * overridePendingTransition has to run right after startActivity to affect that launch, hence
     * the fixed order here.
     */
    private static void slideInActivity(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
        slideInActivity(activity);
    }

    /**
     * New screen enters from the right while the current one leaves to the left; slideOutActivity
     * plays the reverse.
     */
    public static void slideInActivity(final Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Dialog-style screens rise from the bottom while the screen behind fades out;
     * slideOutDialogActivity reverses this.
     */
    public static void slideInDialogActivity(final Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.fade_out);
    }

    public static void slideOutDialogActivity(final Activity activity) {
        activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_bottom);
    }

    /**
     * Same order as slideInActivity: the result launch comes first, then the transition override.
     */
    private static void slideInActivityForResult(final Activity activity, final Intent intent, final int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        slideInActivity(activity);
    }

    private static void slideInActivityForResult(final Fragment fragment, final Intent intent, final int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
        // requireActivity throws if the fragment is not attached, so this path needs an attached
        // fragment.
        slideInActivity(fragment.requireActivity());
    }

    /**
     * Starts an activity, marking the navigation state as entering a new screen.
     *
     * @param context        The context of the activity
     * @param intent         The intent of the activity
     * @param animateEntrance Whether the screen should slide into view
     */
    public static void startActivity(final Context context, final Intent intent,
            final boolean animateEntrance) {
        startActivity(context, intent, animateEntrance, null);
    }

    /**
     * Starts an activity, marking the navigation state as entering a new screen.
     *
     * @param context        The context of the activity
     * @param intent         The intent of the activity
     * @param animateEntrance Whether the screen should slide into view
     * @param bundle         Any bundles associated with the activity
     */
    public static void startActivity(final Context context, final Intent intent,
            final boolean animateEntrance, final Bundle bundle) {

        // Flags the host before launching so it can tell a forward navigation apart from other
        // reasons it is being paused.
        if (context instanceof NavigationState) {
            ((NavigationState) context).setEnteringNewScreen(true);
        }

        // The slide needs an Activity for overridePendingTransition; for any other Context, or
        // when no animation is wanted, the bundle-carrying start is used.
        if (animateEntrance && context instanceof Activity) {
            slideInActivity((Activity) context, intent);
        } else {
            context.startActivity(intent, bundle);
        }
    }

    /**
     * Starts an overlay activity, ignoring calls made within the minimum click delay.
     *
     * @param context The context of the activity
     * @param intent The intent of the activity
     * @param animateEntrance Whether the default transition should be suppressed
     */
    public static void startOverlayActivity(final Context context, final Intent intent,
            final boolean animateEntrance) {
        // Every attempt, even a rejected one, passes through here and refreshes the shared
        // timestamp.
        if (shouldOverlayOpen()) {
            if (context instanceof NavigationState) {
                ((NavigationState) context).setEnteringNewScreen(true);
            }

            if (animateEntrance && context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivity(intent);
                // Zero for both animations turns off the system transition, so the overlay appears
                // without the default slide.
                activity.overridePendingTransition(0, 0);

            } else {
                context.startActivity(intent);
            }
        }
    }


    /**
     * Starts an overlay activity for result, ignoring calls made within the minimum click delay.
     *
     * @param activity The calling activity
     * @param intent The intent of the activity
     * @param requestCode The request code
     * @param animateEntrance Whether the default transition should be suppressed
     * @param bundle  Any bundles associated with the activity
     */
    public static void startOverlayActivityForResult(final Activity activity, final Intent intent, final int requestCode,
            final boolean animateEntrance, final Bundle bundle) {
        if (shouldOverlayOpen()) {

            if (activity instanceof NavigationState) {
                ((NavigationState) activity).setEnteringNewScreen(true);
            }

            // Both branches launch identically; animateEntrance only decides whether the default
            // transition is turned off afterward.
            if (animateEntrance) {
                activity.startActivityForResult(intent, requestCode, bundle);
                activity.overridePendingTransition(0, 0);
            } else {
                activity.startActivityForResult(intent, requestCode, bundle);
            }
        }
    }

    /**
     * Starts an overlay activity for result, ignoring calls made within the minimum click delay.
     *
     * @param fragment The calling fragment
     * @param intent The intent of the activity
     * @param requestCode The request code
     * @param animateEntrance Whether the default transition should be suppressed
     */
    public static void startOverlayActivityForResult(final Fragment fragment, final Intent intent, final int requestCode,
            final boolean animateEntrance) {
        if (shouldOverlayOpen()) {

            // The host activity is looked up only after the click-delay check passes.
            final Activity activity = fragment.getActivity();
            if (activity instanceof NavigationState) {
                ((NavigationState) activity).setEnteringNewScreen(true);
            }


            if (animateEntrance) {
                fragment.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(0, 0);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }


    /**
     * Starts an overlay activity for result, ignoring calls made within the minimum click delay.
     *
     * @param activity The calling activity
     * @param intent The intent of the activity
     * @param requestCode The request code
     * @param animateEntrance Whether the default transition should be suppressed
     */
    public static void startOverlayActivityForResult(final Activity activity, final Intent intent, final int requestCode,
            final boolean animateEntrance) {
        if (shouldOverlayOpen()) {

            if (activity instanceof NavigationState) {
                ((NavigationState) activity).setEnteringNewScreen(true);
            }

            if (animateEntrance) {
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(0, 0);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Debounce shared by the three overlay launchers. Example: attempts at 0 ms, 300 ms and 600
     * ms: the first passes, the second fails (300 ≤ 500) and resets the stamp, so the third also
     * fails (300 ≤ 500).
     */
    private static boolean shouldOverlayOpen() {
        Date currentTime = new Date();
        // Strictly greater than, so an attempt exactly 500 ms later is still rejected.
        boolean enoughTimeSinceLastClick = (currentTime.getTime() - lastClickedTime) > minClickDelay;
        // Recorded whether or not the launch is allowed, so steady tapping faster than every half
        // second keeps every launch blocked.
        lastClickedTime = currentTime.getTime();
        return enoughTimeSinceLastClick;
    }

    /**
     * timerElapsing gates only the NavigationState flag; the launch itself always happens.
     */
    public static void startActivityForResult(final Activity activity, final Intent intent, final int requestCode,
            final boolean animateEntrance, final boolean timerElapsing) {

        if (activity instanceof NavigationState && timerElapsing) {
            ((NavigationState) activity).setEnteringNewScreen(true);
        }

        if (animateEntrance) {
            slideInActivityForResult(activity, intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Always flags the host and never overrides the transition; the bundle is passed as launch
     * options.
     */
    public static void startActivityForResult(final Activity activity, final Intent intent, final int requestCode,
            final Bundle arguments) {

        if (activity instanceof NavigationState) {
            ((NavigationState) activity).setEnteringNewScreen(true);
        }

        activity.startActivityForResult(intent, requestCode, arguments);
    }

    /**
     * @param activity         The source activity
     * @param intent           The intent to launch
     * @param requestCode      The request code to use
     * @param animateEntrance Whether the activity will slide into view
     */
    public static void startActivityForResult(final Activity activity, final Intent intent, final int requestCode,
        final boolean animateEntrance) {
        // Convenience overload that always sets the entering-new-screen flag.
        startActivityForResult(activity, intent, requestCode, animateEntrance, true);
    }

    public static void startActivityForResult(final Fragment fragment, final Intent intent, final int requestCode,
            final boolean animateEntrance, final boolean timerElapsing) {
        startActivityForResult(fragment, intent, requestCode, animateEntrance, timerElapsing, null);
    }


    /**
     * Fragment counterpart: the flag is set on the fragment's host activity, while the launch goes
     * through the fragment so the result is delivered back to it.
     */
    public static void startActivityForResult(final Fragment fragment, final Intent intent, final int requestCode,
            final boolean animateEntrance, final boolean timerElapsing, final Bundle arguments) {

        final FragmentActivity activity = fragment.getActivity();

        // instanceof is false for a null activity, so a detached fragment simply skips the flag
        // here.
        if (activity instanceof NavigationState && timerElapsing) {
            ((NavigationState) activity).setEnteringNewScreen(true);
        }

        if (animateEntrance) {
            slideInActivityForResult(fragment, intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode, arguments);
        }
    }


    /**
     * Starts an activity for result.
     *
     * @param fragment         The calling fragment
     * @param intent           The intent to launch
     * @param requestCode      The request code to use
     * @param animateEntrance Whether the screen should slide into view
     */
    public static void startActivityForResult(final Fragment fragment, final Intent intent,
            final int requestCode, final boolean animateEntrance) {
        // Convenience overload with timerElapsing set to true and no arguments bundle.
        startActivityForResult(fragment, intent, requestCode, animateEntrance, true);
    }

    /**
     * Reverse of slideInActivity: the returning screen enters from the left while the current one
     * leaves to the right.
     */
    public static void slideOutActivity(final Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sets an absolute scale of -1, mirroring the view around its pivot; calling it again keeps it
     * mirrored rather than flipping it back.
     */
    public static void flipViewHorizontal(final View view) {
        view.setScaleX(-1);
    }

    /**
     * Only null and detached fragments count as invalid; the fragment's other lifecycle states are
     * not checked.
     */
    public static boolean isValidFragment(final Fragment fragment) {
        return (fragment != null && !fragment.isDetached());
    }

    /**
     * An activity being destroyed, finishing, or recreated for a configuration change is treated
     * as unusable for UI work.
     */
    public static boolean isValidActivity(final Activity activity) {
        return (activity != null && !activity.isDestroyed() && !activity.isFinishing()
                && !activity.isChangingConfigurations());
    }

    /**
     * Non-Activity contexts such as the application context always count as valid; only Activities
     * get lifecycle checks.
     */
    public static boolean isValidContext(final Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            return isValidActivity((Activity) context);
        }

        return true;
    }

    public static float dpToPixels(final Resources resources, final float dp) {
        // Adds 0.5 so a caller casting to int gets the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, which casts to 5.
        return (dp * resources.getDisplayMetrics().density) + 0.5f;
    }

    /**
     * Unlike dpToPixels, no 0.5 is added, so casting the result truncates.
     */
    public static float spToPixels(final Resources resources, final float sp) {
        return (sp * resources.getDisplayMetrics().scaledDensity);
    }

    /**
     * Grows the view from almost nothing to its measured height over the duration, making it
     * visible first.
     */
    public static void expandView(final View v, final long duration) {
        // Measures first to learn the full height the view will end at before it is squeezed down.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // The view starts one pixel tall, so the animation begins from an almost closed state.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        final Animation animation = new Animation() {
            @Override
            protected void applyTransformation(final float interpolatedTime, final Transformation t) {
                // At the final frame the height becomes WRAP_CONTENT, so later content changes
                // still resize the view. Before that the height scales linearly: target 200 at
                // time 0.5 gives 100.
                v.getLayoutParams().height =
                        interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                                : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            // Reports that bounds change, so the framework treats each frame as a layout change.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    /**
     * Shrinks the view from its current height to zero, then sets it GONE; pairs with expandView.
     */
    public static void collapseView(final View v, final long duration,
            final Animation.AnimationListener animationListener) {
        // Uses the last measured height, so the view must already have been laid out or the
        // animation starts from 0.
        final int initialHeight = v.getMeasuredHeight();

        final Animation animation = new Animation() {
            @Override
            protected void applyTransformation(final float interpolatedTime, final Transformation t) {
                // On the last frame the view is removed from layout instead of being set to height
                // 0.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Example: initial 200 at time 0.25 gives 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        v.startAnimation(animation);
    }

    /**
     * Swaps every link span in the TextView for a DefensiveURLSpan over the same range, editing
     * the displayed text in place.
     */
    public static void applyDefensiveURLSpan(final TextView tv) {
        // Cast requires the TextView to hold SpannableString text, for example set with
        // BufferType.SPANNABLE; plain text throws ClassCastException.
        final SpannableString text = (SpannableString) tv.getText();
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final int spanStart = text.getSpanStart(span);
            final int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            // The span's start and end are read before removal because they are no longer
            // available once it is removed.
            text.setSpan(new DefensiveURLSpan(span.getURL()), spanStart, spanEnd, 0);
        }

        // Each DefensiveURLSpan now on the text, including those just added, is then replaced by a
        // fresh one with the same URL and range.
        for (final DefensiveURLSpan span : text.getSpans(0, text.length(), DefensiveURLSpan.class)) {
            final int spanStart = text.getSpanStart(span);
            final int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new DefensiveURLSpan(span.getURL()), spanStart, spanEnd, 0);
        }
    }

    /**
     * INVISIBLE and GONE both count as not visible.
     */
    public static boolean isVisible(final View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * If the button is already visible it is snapped to full size and the listener is told at
     * once. Otherwise it grows, fades in and spins from -360° to 0 over 200 ms. In both cases a
     * non-null listener gets onShown.
     */
    public static void showFloatingActionButton(final FloatingActionButton fab,
                                                final FloatingActionButton.OnVisibilityChangedListener listener) {
        if (fab.getVisibility() == View.VISIBLE) {
            fab.setVisibility(View.VISIBLE);
            fab.setAlpha(1f);
            fab.setScaleY(1f);
            fab.setScaleX(1f);
            if (listener != null) {
                listener.onShown(fab);
            }
        } else {
            // Sets the hidden starting pose explicitly, so the animation always plays from the
            // same point whatever state the button was left in.
            fab.setAlpha(0f);
            fab.setScaleY(0f);
            fab.setScaleX(0f);
            fab.setRotation(FAB_HIDE_ROTATION);

            fab.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .rotation(0)
                    .setDuration(FAB_ANIM_DURATION)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Made visible as the animation starts; otherwise a GONE button would
                            // animate without being seen.
                            fab.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            // fab.show() runs after the manual animation, and the listener is
                            // called last.
                            fab.show();
                            if (listener != null) {
                                listener.onShown(fab);
                            }
                        }
                    });
        }
    }

    /**
     * Same show sequence as showFloatingActionButton, applied to a FabSpeedDial with its own
     * listener type.
     */
    public static void showFloatingActionButtonSpeedDial(final FabSpeedDial fab,
                                                         final FabSpeedDial.OnVisibilityChangedListener listener) {
        if (fab.getVisibility() == View.VISIBLE) {
            fab.setVisibility(View.VISIBLE);
            fab.setAlpha(1f);
            fab.setScaleY(1f);
            fab.setScaleX(1f);
            if (listener != null) {
                listener.onShown(fab);
            }
        } else {
            fab.setAlpha(0f);
            fab.setScaleY(0f);
            fab.setScaleX(0f);
            fab.setRotation(FAB_HIDE_ROTATION);

            fab.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .rotation(0)
                    .setDuration(FAB_ANIM_DURATION)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            fab.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            fab.show();
                            if (listener != null) {
                                listener.onShown(fab);
                            }
                        }
                    });
        }
    }

    /**
     * Reverses the show animation: shrink, fade and spin to -360° over 200 ms, then hide. A button
     * that is not visible only triggers the listener.
     */
    public static void hideFloatingActionButton(final FloatingActionButton fab,
                                                final FloatingActionButton.OnVisibilityChangedListener listener) {
        // Only a visible button is animated, so repeated hide calls play the animation at most
        // once while it stays hidden.
        if (fab.getVisibility() == View.VISIBLE) {
            fab.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .alpha(0f)
                    .rotation(FAB_HIDE_ROTATION)
                    .setDuration(FAB_ANIM_DURATION)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            fab.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // GONE is set before the listener runs, so the listener already sees
                            // the button out of layout.
                            fab.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onHidden(fab);
                            }
                            // fab.hide() is called after the listener has been notified.
                            fab.hide();
                        }
                    });
        } else {
            // Already hidden: the listener is still notified, so callers waiting for onHidden
            // always get the callback.
            if (listener != null) {
                listener.onHidden(fab);
            }
        }
    }

    /**
     * Same hide sequence as hideFloatingActionButton, applied to a FabSpeedDial.
     */
    public static void hideFloatingActionButtonSpeedDial(final FabSpeedDial fab,
                                                         final FabSpeedDial.OnVisibilityChangedListener listener) {
        if (fab.getVisibility() == View.VISIBLE) {
            fab.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .alpha(0f)
                    .rotation(FAB_HIDE_ROTATION)
                    .setDuration(FAB_ANIM_DURATION)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            fab.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            fab.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onHidden(fab);
                            }
                            fab.hide();
                        }
                    });
        } else {
            if (listener != null) {
                listener.onHidden(fab);
            }
        }
    }

    /**
     * Replaces the FAB icon with the given resource, passing the icon and the details_fab_icon
     * colour resource to DrawableUtil.getColouredDrawable.
     */
    public static void setFloatingActionButtonIcon(final Context context,
                                                   final FloatingActionButton fab, final int iconResID) {
        // 0 is not a valid resource ID, so passing 0 leaves the current icon unchanged.
        if (iconResID != 0) {
            fab.setImageDrawable(DrawableUtil.getColouredDrawable(context, iconResID, R.color.details_fab_icon));
        }
    }

    /**
     * Adds the amounts to the padding already on the view rather than replacing it, so calling
     * twice applies the extra twice. Example: existing start 8 plus left 16 gives 24.
     */
    private static void addExtraPadding(final int left, final int right, final int top, final int bottom,
                                        final View view) {
        final int paddingLeft = view.getPaddingStart() + left;
        final int paddingBottom = view.getPaddingBottom() + bottom;
        final int paddingRight = view.getPaddingEnd() + right;
        final int paddingTop = view.getPaddingTop() + top;

        // Relative padding is used, so left and right land on the start and end sides, which swap
        // in right-to-left layouts.
        view.setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Extra margin to be applied for left and right to every screen item.
     *
     * @param layout the layout to add the padding to
     */
    public static void addDynamicScreenItemPadding(final View layout) {
        // Reads the dimension resources in pixels and adds them as horizontal padding only; top
        // and bottom get nothing extra.
        final Resources res = layout.getContext().getResources();
        // getDimension returns pixels as a float; the int cast drops any fraction.
        final int leftMargin = (int) res.getDimension(R.dimen.dynamic_layout_margin_left);
        final int rightMargin = (int) res.getDimension(R.dimen.dynamic_layout_margin_right);
        final int topMargin = 0;
        final int bottomMargin = 0;
        addExtraPadding(leftMargin, rightMargin, topMargin, bottomMargin, layout);
    }
}
