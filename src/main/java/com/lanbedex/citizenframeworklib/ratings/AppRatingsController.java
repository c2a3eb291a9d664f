package com.lanbedex.citizenframeworklib.ratings;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Class controlling the in app ratings information dialog
 */

public class AppRatingsController {

    public static void showAppRatingsInformationalIfNeeded(final Activity activity) {

        CitizenSharedPreferences csp = new CitizenSharedPreferences(activity);
        boolean needRatings = shouldShowAppRating(csp);


        if (needRatings) {
            showAppRatingsInformational(activity);
        }
    }

    public static void showAppRatingsInformational(final Activity activity) {

        CitizenSharedPreferences preferences = new CitizenSharedPreferences(activity);
        // The session flag is set before the review is requested, so shouldShowAppRating returns
        // false for the rest of the session even if the request or the flow fails.
        preferences.setRatingsDisplayedCurrentSession();

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                // A failed request is dropped without retry; because the session flag is already
                // set, the dialog is not requested again this session.
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                        }
                    });
                } else {
                    // There was some problem, continue regardless of the result.
                }
            }
        });
    }

    /**
     * Returns true only when ratings are enabled and the dialog has not been displayed in the
     * current session; both values come from preferences.
     */
    public static boolean shouldShowAppRating(final CitizenSharedPreferences citizenSharedPreferences) {
        //check if ratings are enabled
        if( !citizenSharedPreferences.isRatingsEnabled()) {
            return false;
        }
        //check that the app has not already shown the dialog
        if( citizenSharedPreferences.hasRatingDisplayedCurrentSession()) {
            return false;
        }
        return true;
    }

    /**
     * Resets only the activity counters; the current-session displayed flag is left unchanged.
     */
    public static void resetFlags(final CitizenSharedPreferences citizenSharedPreferences) {
        //reset counts
        citizenSharedPreferences.resetProfileEditCount();
        citizenSharedPreferences.resetLoginCount();
        citizenSharedPreferences.resetLoginDaysCount();
        citizenSharedPreferences.resetUploadCount();
        citizenSharedPreferences.resetPaymentCount();
    }
}
