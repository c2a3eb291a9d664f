// Stand-in for Play Core in-app review (com.google.android.play:core, not served from Maven
// Central). There is no Play Store on this host, so the store offers no review: requestReviewFlow()
// fails, and a review flow launched anyway ends at once without showing anything (the library never
// tells whether a review was shown either).
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Task.forException(new IllegalStateException("no Play Store on this host: no review is offered"));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return Task.forResult(null);
            }
        };
    }
}
