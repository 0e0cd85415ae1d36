/*
 * Confirm handler for two screens chosen by actionId: 0 closes the effect panel's slider and keeps
 * its value, and any other value runs the overlay manager's export.
 */
package app.ui.effect;

import android.view.View;
import android.widget.FrameLayout;
import app.textedit.OverlayManager;

public final class SeekApplyClickListener implements View.OnClickListener {
    public final int actionId;
    public final FrameLayout target;

    public SeekApplyClickListener(FrameLayout target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                EffectPanelView effectPanelView = (EffectPanelView) this.target;
                effectPanelView.seekPanel.setVisibility(View.INVISIBLE);
                // Cancel later restores this committed value; without this line, cancel would go
                // back to the value held before the slider opened.
                effectPanelView.savedProgress = effectPanelView.seekBar.getProgress();
                return;
            default:
                OverlayManager.export((OverlayManager) this.target);
                return;
        }
    }
}
