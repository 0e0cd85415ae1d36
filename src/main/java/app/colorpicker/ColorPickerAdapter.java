/*
 * RecyclerView adapter that shows a fixed palette of hex color strings as tinted circles, with the
 * last entry drawn as an eraser icon. Each bind attaches a ColorClickListener for that position. A
 * click updates selectedIndex, reports the parsed color and triggers a full rebind, after which
 * only the cell at selectedIndex shows its mark.
 */
package app.colorpicker;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;

public final class ColorPickerAdapter extends RecyclerView.Adapter {
    /**
     * Each entry must be a string that Color.parseColor accepts, or a click on that cell throws
     * IllegalArgumentException.
     */
    public final String[] colors = {"#000000", "#ffffff", "#FE0000", "#FE5600", "#FFA300", "#FEFF00", "#65CF00", "#008902", "#007C52", "#00C3FD", "#0049FE", "#001A8B", "#8700A4", "#D2015F", "#683300", "#796945", "#476D7A", "#FDB8CA", "#545454", "#A8A8A8", "#00FFFFFF"};
    public final ColorSelectionListener listener;
    /**
     * Starts at 0, so the first color is marked before any click.
     */
    public int selectedIndex = 0;

    public interface ColorSelectionListener {
        void onColorSelected(int color);
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout container;
        public final ImageView colorView;
        public final ImageView selectedMark;

        public ColorViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.rl_draw_color);
            this.colorView = view.findViewById(R.id.iv_draw_color);
            this.selectedMark = view.findViewById(R.id.iv_draw_color_selected);
        }
    }

    public ColorPickerAdapter(FrameLayout frameLayout) {
        // The layout passed in must implement ColorSelectionListener, or this cast throws
        // ClassCastException.
        this.listener = (ColorSelectionListener) frameLayout;
    }

    @Override
    public final int getItemCount() {
        return this.colors.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        // The last entry is the transparent eraser.
        if (position == this.colors.length - 1) {
            colorViewHolder.colorView.setImageResource(R.drawable.basic_color_eraser);
            // Clears the tint that a recycled holder may still carry from showing a palette color.
            colorViewHolder.colorView.setColorFilter(null);
        } else {
            // SRC_ATOP applies the palette color only where the circle drawable has pixels.
            colorViewHolder.colorView.setColorFilter(Color.parseColor(this.colors[position]), PorterDuff.Mode.SRC_ATOP);
            colorViewHolder.colorView.setImageResource(R.drawable.basic_ic_circle);
        }
        colorViewHolder.setIsRecyclable(true);
        colorViewHolder.container.setOnClickListener(new ColorClickListener(this, position));
        // Because every click rebinds all cells, this line keeps exactly one visible mark.
        colorViewHolder.selectedMark.setVisibility(this.selectedIndex != position ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.b_adapter_tool_draw_color, recyclerView, false));
    }
}
