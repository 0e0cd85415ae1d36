/*
 * Reacts to the completion of a review-info request. On success, it casts the result to ReviewInfo
 * and asks the ReviewManager to launch the review flow for the activity. A do-nothing listener is
 * then attached to the returned task through an OnCompleteRunner on Tasks.executor before
 * dispatchCompletion is called. A failed task is skipped, and any exception along the way is
 * swallowed.
 */
package app.save.listeners;

import com.caldetro.save.SaveActivity;
import com.google.android.play.core.review.ReviewInfo;

import executors.TaskExecutor;
import review.ReviewManager;
import tasks.OnCompleteListener;
import tasks.OnCompleteRunner;
import tasks.Task;
import tasks.Tasks;

public final class ReviewCompleteListener implements OnCompleteListener {
    public final ReviewManager reviewManager;
    public final SaveActivity activity;

    public ReviewCompleteListener(SaveActivity activity, ReviewManager reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task task) {
        ReviewManager manager = this.reviewManager;
        SaveActivity a = this.activity;
        try {
            if (task.isSuccessful()) {
                // Launch the review flow with the requested review info
                Task flow = manager.launchReviewFlow(a, (ReviewInfo) task.getResult());
                OnCompleteListener listener = done -> { };
                TaskExecutor executor = Tasks.executor;
                flow.listeners.add(new OnCompleteRunner(executor, listener));
                flow.dispatchCompletion();
            }
        } catch (Exception ignored) {
        }
    }
}
