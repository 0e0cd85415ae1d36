/*
 * Turns the checked radio button's label into a smoothing level and a seek bar range on the owner
 * activity, then resets the seek bar to the top of that range. When a result bitmap exists, it
 * also shows the loading view and runs ApplyRunnable 1500 ms later. Labels must match exactly,
 * leading spaces included. An unmatched label leaves the earlier level and range but still resets
 * the bar and schedules the run.
 */
package com.caldetro.save;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class RadioListener implements RadioGroup.OnCheckedChangeListener {

    public final SmothenActivity owner;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        RadioButton rb = group.findViewById(checkedId);
        // checkedId is -1 when the group is cleared, so nothing changes then.
        if (rb != null && checkedId > -1) {

            // Example: "   3X" gives level 3 and range 148 to 296, the bar jumps to 296, and
            // ApplyRunnable later maps level 3 to 190.
            if (!rb.getText().equals("   1X")) {
                if (!rb.getText().equals("   2X")) {
                    if (!rb.getText().equals("   3X")) {
                        if (!rb.getText().equals("   4X")) {
                            if (!rb.getText().equals("   8X")) {
                                if (rb.getText().equals("   HIGH")) {
                                    owner.smoothLevel = 6;
                                    owner.minProgress = 500f;
                                    owner.maxProgress = 650f;

                                }

                            } else {
                                owner.smoothLevel = 5;
                                owner.minProgress = 344f;
                                owner.maxProgress = 500f;
                            }
                        } else {
                            owner.smoothLevel = 4;
                            owner.minProgress = 296f;
                            owner.maxProgress = 344f;
                        }
                    } else {
                        owner.smoothLevel = 3;
                        owner.minProgress = 148f;
                        owner.maxProgress = 296f;
                    }
                } else {
                    owner.smoothLevel = 2;
                    owner.minProgress = 20f;
                    owner.maxProgress = 148f;
                }
            } else {
                owner.smoothLevel = 1;
                owner.minProgress = 20f;
                owner.maxProgress = 20f;
            }

            // setMin only exists from API 26; below that the bar's minimum stays 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                owner.smoothSeekBar.setMin((int) owner.minProgress);
            }

            owner.smoothSeekBar.setMax((int) owner.maxProgress);
            owner.smoothSeekBar.setProgress((int) owner.maxProgress);

            if (owner.resultBitmap != null) {
                View loadingView = owner.loadingView;
                if (loadingView != null && loadingView.getVisibility() != View.VISIBLE)
                    owner.loadingView.setVisibility(View.VISIBLE);

                // A Handler built with no looper uses the calling thread's looper, here the UI
                // thread's, so ApplyRunnable runs there.
                new Handler().postDelayed(new ApplyRunnable(this), 1500);
            }

        }
    }

    public RadioListener(SmothenActivity activity) {
        this.owner = activity;
    }
}
