/*
 * RecyclerView adapter that lists seven circle drawables as size choices. On bind, the selected
 * cell is tinted with the accent color and shows its mark, and every other cell has both cleared.
 * Clicks go through SizeClickListener, which stores the index, reports it to the listener and
 * rebinds every cell.
 */
package app.colorpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;

public final class SizeAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final SizeSelectionListener listener;
    public final int[] sizeDrawables = {R.drawable.basic_circle1, R.drawable.basic_circle2, R.drawable.basic_circle3, R.drawable.basic_circle4, R.drawable.basic_circle5, R.drawable.basic_circle6, R.drawable.basic_circle7};
    /**
     * Starts at index 2, the third drawable, so that entry is highlighted before any click.
     */
    public int selectedIndex = 2;

    public interface SizeSelectionListener {
        void onSizeSelected(int index);
    }

    public final class SizeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final ImageView selectedMark;

        public SizeViewHolder(View view) {
            super(view);
            this.preview = view.findViewById(R.id.iv_draw_size);
            this.selectedMark = view.findViewById(R.id.iv_draw_size_selected);
        }
    }

    public SizeAdapter(Context context, FrameLayout frameLayout) {
        // The layout passed in must implement SizeSelectionListener, or this cast throws
        // ClassCastException.
        this.listener = (SizeSelectionListener) frameLayout;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.sizeDrawables.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SizeViewHolder sizeViewHolder = (SizeViewHolder) holder;
        sizeViewHolder.preview.setImageResource(this.sizeDrawables[position]);
        sizeViewHolder.setIsRecyclable(true);
        // Here the whole item view takes clicks, while the color adapter attaches them to an inner
        // container.
        sizeViewHolder.itemView.setOnClickListener(new SizeClickListener(this, position));
        if (this.selectedIndex == position) {
            sizeViewHolder.selectedMark.setVisibility(View.VISIBLE);
            sizeViewHolder.preview.setColorFilter(this.context.getResources().getColor(R.color.colorAccent));
        } else {
            sizeViewHolder.selectedMark.setVisibility(View.INVISIBLE);
            // A fully transparent tint (color 0) leaves the preview looking untinted after an
            // earlier selection.
            sizeViewHolder.preview.setColorFilter(0);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        return new SizeViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.b_adapter_tool_draw_size, recyclerView, false));
    }
}
