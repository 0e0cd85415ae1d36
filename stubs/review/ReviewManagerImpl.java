// Stand-in for the Play in-app review client (a store service, not rebuilt): there is no store
// here, so the review service below answers every request itself.
package review;

import android.content.Context;

import service.PlayReviewService;

public final class ReviewManagerImpl {
    public static final ReviewLogger logger = new ReviewLogger("ReviewService");
    public final String packageName;
    public final PlayReviewService service;

    public ReviewManagerImpl(Context context) {
        this.packageName = context.getPackageName();
        this.service = new PlayReviewService();
    }
}
