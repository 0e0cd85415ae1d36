/*
 * Click handler that switches the panel to linear focus: it hides the radial background, shows the
 * linear one and calls setRect(true) on the panel's FocusView.
 */
package app.focus;

import android.view.View;

import com.caldetro.photoenhancer.R;

public final class ShowLinearFocusListener implements View.OnClickListener {
    public final FocusToolView panel;

    public ShowLinearFocusListener(FocusToolView panel) {
        this.panel = panel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // INVISIBLE, so the radial background keeps its layout space.
        panel.findViewById(R.id.iv_radial_bg).setVisibility(View.INVISIBLE);
        panel.findViewById(R.id.iv_linear_bg).setVisibility(View.VISIBLE);
        panel.focusView.setRect(true);
    }
}
