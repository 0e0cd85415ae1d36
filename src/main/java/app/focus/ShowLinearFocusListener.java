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
        FocusToolView panel = this.panel;
        // 4 is View.INVISIBLE, so the radial background keeps its layout space; 0 is View.VISIBLE.
        panel.findViewById(R.id.iv_radial_bg).setVisibility(4);
        panel.findViewById(R.id.iv_linear_bg).setVisibility(0);
        panel.focusView.setRect(true);
    }
}
