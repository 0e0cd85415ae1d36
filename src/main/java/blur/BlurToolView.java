package blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;
import com.bramerel.basic.tool.blur.view.BlurView;

import app.colorpicker.SizeAdapter;

/**
 * Local blur panel: strokes on blurView blur the image under them, the size list sets the brush
 * size, and the zoom switch makes touches pinch and pan instead. The context must be a
 * BasicActivity, which receives the result at full resolution.
 */
@SuppressLint("ViewConstructor")
public final class BlurToolView extends FrameLayout implements SizeAdapter.SizeSelectionListener {
    public final Context context;
    public BlurView blurView;
    public ProgressBar progressBar;

    public BlurToolView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.b_layout_blur, this, true);
        this.context = context;
        progressBar = findViewById(R.id.progress_bar);
        blurView = findViewById(R.id.blurView);

        RecyclerView sizeList = findViewById(R.id.rv_size);
        sizeList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // This view gets the size picks, so onSizeSelected receives the list index.
        sizeList.setAdapter(new SizeAdapter(context, this));

        ((CompoundButton) findViewById(R.id.cb_zoom)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // When checked, touches pinch and pan the image instead of drawing blur strokes.
                blurView.setZoomMode(checked);
            }
        });
        findViewById(R.id.iv_apply).setOnClickListener(new View.OnClickListener() {
            // The final bitmap replaces the activity's image. The cast throws if the context is
            // not a BasicActivity.
            @Override
            public void onClick(View v) {
                ((BasicActivity) BlurToolView.this.context).replaceBitmap(blurView.getFinalBitmap());
            }
        });
    }

    @Override
    public final void onSizeSelected(int index) {
        // The list index goes straight to setStrokeWidth, and any mapping to pixels is left to
        // BlurView.
        blurView.setStrokeWidth(index);
    }

    /**
     * Reports a click as handled, so back closes the panel.
     */
    @Override
    public boolean callOnClick() {
        // Returns true without calling super, so no click listener runs.
        return true;
    }
}
