// Stand-in for the Play review request (a store service, not rebuilt): hands back a ReviewInfo.
package review;

import com.google.android.play.core.review.ReviewInfo;

import tasks.TaskCompletionSource;

public final class ReviewRequestTask implements Runnable {
    public final ReviewManagerImpl impl;
    public final TaskCompletionSource source;

    public ReviewRequestTask(ReviewManagerImpl impl, TaskCompletionSource source, TaskCompletionSource result) {
        this.impl = impl;
        this.source = result;
    }

    @Override
    public final void run() {
        source.trySetResult(new ReviewInfo());
    }
}
