package app.save.listeners;

import androidx.appcompat.widget.o2_2;

import com.caldetro.save.SaveActivity;
import com.google.android.play.core.review.ReviewInfo;

import oa.d_2;
import tasks.a_2;
import tasks.e_2;
import tasks.f_2;
import tasks.n_2;

/**
 * Completion callback for the review-info request; when it succeeds it starts the review flow.
 */
public final class ReviewCompleteListener implements a_2 {
    public final d_2 reviewManager;
    public final SaveActivity activity;

    public ReviewCompleteListener(SaveActivity activity, d_2 reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void a(n_2 task) {
        d_2 rm = this.reviewManager;
        int w = SaveActivity.savedWidth;
        SaveActivity a = this.activity;
        a.getClass();
        try {
            // Only a successful task carries a ReviewInfo; the cast would fail otherwise.
            if (task.c()) {
                // Launch the review flow with the requested review info
                n_2 r = rm.a(a, (ReviewInfo) task.b());
                o2_2 listener = new o2_2();
                r.getClass();
                n8.o executor = e_2.a;
                r.b.a(new f_2(executor, listener));
                // Any failure while launching is swallowed, so a review problem never interrupts
                // saving.
                r.e();
            }
        } catch (Exception ignored) {
        }
    }
}
