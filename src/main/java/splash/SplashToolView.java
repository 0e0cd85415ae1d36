package splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;
import com.bramerel.basic.tool.splash.view.SplashView;

/**
 * Colour splash panel: splashView shows the image in grey and strokes reveal its colour. The zoom
 * switch makes touches pinch and pan instead. The context must be a BasicActivity, which receives
 * the result at full resolution.
 */
@SuppressLint("ViewConstructor")
public final class SplashToolView extends FrameLayout {
    public final Context context;
    public SplashView splashView;
    public ProgressBar progressBar;

    public SplashToolView(Context context) {
        super(context);
        // This inflates into this view, so the findViewById calls below only work after it.
        LayoutInflater.from(context).inflate(R.layout.b_layout_splash, this, true);
        // The context is cast to BasicActivity only when apply is clicked, so a wrong context
        // fails at that click.
        this.context = context;
        progressBar = findViewById(R.id.progress_bar);
        splashView = findViewById(R.id.splashView);

        ((CompoundButton) findViewById(R.id.cb_zoom)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                splashView.setZoomMode(checked);
            }
        });
        findViewById(R.id.iv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasicActivity) SplashToolView.this.context).replaceBitmap(splashView.getFinalBitmap());
            }
        });
    }

    /**
     * Reports a click as handled, so back closes the panel.
     */
    @Override
    public boolean callOnClick() {
        // Click listeners never run from callOnClick. It always reports true.
        return true;
    }
}
