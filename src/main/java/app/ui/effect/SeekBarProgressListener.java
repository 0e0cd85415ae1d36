/*
 * Keeps the effect panel in step with its slider as the value changes, doing the same label and
 * alpha work as EffectPanelView.setIntensity except moving the slider itself.
 */
package app.ui.effect;

import android.widget.SeekBar;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final EffectPanelView panel;

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public SeekBarProgressListener(EffectPanelView effectPanelView) {
        this.panel = effectPanelView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EffectPanelView effectPanelView = this.panel;
        effectPanelView.seekLabel.setText(progress + "");
        // Usable track width (minus 16dp and both thumb offsets) scaled by the progress.
        effectPanelView.seekOffset = (seekBar.getWidth() - (int) (effectPanelView.context.getResources().getDisplayMetrics().densityDpi / 160.0f * 16.0f)
                - seekBar.getThumbOffset() * 2) * progress / seekBar.getMax();
        // The thumb offset is halved in integer arithmetic, so an odd offset loses its half pixel.
        effectPanelView.seekLabel.setX(seekBar.getX() + ((float) effectPanelView.seekOffset) + ((float) (seekBar.getThumbOffset() / 2)));
        effectPanelView.effectImage.setAlpha(((float) progress) / 100.0f);
    }
}
