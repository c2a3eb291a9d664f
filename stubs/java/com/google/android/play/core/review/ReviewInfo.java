// Stand-in for Play Core in-app review (com.google.android.play:core, not served from Maven
// Central): the token of a review flow that the store offered.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
