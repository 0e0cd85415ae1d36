/*
 * Click handler whose branch is chosen by actionId: 0 commits the effect panel's current image,
 * and any other value makes the overlay manager's colour list visible.
 */
package app.ui.effect;

import android.view.View;
import android.widget.FrameLayout;
import app.textedit.OverlayManager;

public final class EffectApplyClickListener implements View.OnClickListener {
    public final int actionId;
    public final FrameLayout target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each branch casts the target to its own type, so the actionId given at construction must
        // match the kind of view passed as target.
        switch (this.actionId) {
            case 0:
                EffectPanelView.applyEffect((EffectPanelView) this.target);
                return;
            default:
                ((OverlayManager) this.target).colorList.setVisibility(View.VISIBLE);
                return;
        }
    }

    public EffectApplyClickListener(FrameLayout target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }
}
