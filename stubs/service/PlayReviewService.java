// Stand-in for the Play Store review service connection (a store service, not rebuilt): runs each
// request on the main thread.
package service;

import tasks.TaskCompletionSource;
import tasks.Tasks;

public final class PlayReviewService {
    public final void execute(Runnable request, TaskCompletionSource source) {
        // This stub ignores source and never calls the Play Store service, unlike the real
        // connection.
        Tasks.handler.post(request);
    }
}
