package draw;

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
import com.bramerel.basic.tool.draw.view.DrawView;

import app.colorpicker.ColorPickerAdapter;
import app.colorpicker.SizeAdapter;

/**
 * Freehand drawing panel: the colour list sets the stroke colour (the last entry erases), the size
 * list the brush size, and the zoom switch makes touches pinch and pan instead. The context must be
 * a BasicActivity, which receives the result at full resolution.
 */
@SuppressLint("ViewConstructor")
public final class DrawToolView extends FrameLayout implements ColorPickerAdapter.ColorSelectionListener, SizeAdapter.SizeSelectionListener {
    public final Context context;
    public DrawView drawView;
    public ProgressBar progressBar;

    public DrawToolView(Context context) {
        super(context);
        // Inflated with this view as parent before any lookup, so the findViewById calls below
        // find the panel's views.
        LayoutInflater.from(context).inflate(R.layout.b_layout_draw, this, true);
        this.context = context;
        progressBar = findViewById(R.id.progress_bar);
        drawView = findViewById(R.id.drawView);

        RecyclerView colorList = findViewById(R.id.rv_color);
        colorList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Colour and size picks arrive through this view's two listener methods below.
        colorList.setAdapter(new ColorPickerAdapter(this));
        RecyclerView sizeList = findViewById(R.id.rv_size);
        sizeList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        sizeList.setAdapter(new SizeAdapter(context, this));

        ((CompoundButton) findViewById(R.id.cb_zoom)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Checked sends touches to pinch and pan. Unchecked returns them to drawing.
                drawView.setZoomMode(checked);
            }
        });
        // The cast requires the hosting context to be a BasicActivity. Any other context throws
        // ClassCastException when apply is tapped.
        findViewById(R.id.iv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasicActivity) DrawToolView.this.context).replaceBitmap(drawView.getFinalBitmap());
            }
        });
    }

    @Override
    public final void onColorSelected(int color) {
        drawView.setDrawColor(color);
    }

    @Override
    public final void onSizeSelected(int index) {
        drawView.setStrokeWidth(index);
    }

    /**
     * Reports a click as handled, so back closes the panel.
     */
    @Override
    public boolean callOnClick() {
        // No click listener runs here. The override only reports the click as handled.
        return true;
    }
}
