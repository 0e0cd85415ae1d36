// Stand-in for the Play in-app review manager (a store service, not rebuilt): launching the review
// flow shows nothing here and completes at once, as the store does when it skips the prompt.
package review;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

import tasks.Task;

public final class ReviewManager {
    public final ReviewManagerImpl impl;

    public ReviewManager(ReviewManagerImpl impl) {
        this.impl = impl;
    }

    public final Task launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        ReviewManagerImpl.logger.debug("launchReviewFlow (%s)", impl.packageName);
        Task task = new Task();
        task.setResult(null);
        return task;
    }
}
