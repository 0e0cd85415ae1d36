/*
 * Feeds a RecyclerView a fixed list of nine image-adjustment tools, each shown as an icon and a
 * label. Three parallel arrays indexed by adapter position supply the icon, the label and the
 * highlighted state. onBindViewHolder reads all three and attaches an AdjustItemClickListener,
 * which passes the tapped label and position back to the listener held here.
 */
package app.adjust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;

public final class AdjustAdapter extends RecyclerView.Adapter {

    /**
     * Its length sets the item count, so labels and selected must hold at least as many entries,
     * or binding throws ArrayIndexOutOfBoundsException.
     */
    public final int[] iconResIds = {
            R.drawable.basic_ic_brightness, R.drawable.basic_ic_contrast,
            R.drawable.basic_ic_exposure, R.drawable.basic_ic_warmth,
            R.drawable.basic_ic_saturation, R.drawable.basic_ic_r,
            R.drawable.basic_ic_g, R.drawable.basic_ic_b,
            R.drawable.basic_ic_tint
    };

    public final String[] labels = {
            "Brightness", "Contrast", "Exposure", "Warmth",
            "Saturation", "Red", "Green", "Blue", "Tint"
    };

    /**
     * A true entry gets accent colours for its icon and label when bound, so a change only shows
     * once that item is rebound.
     */
    public final boolean[] selected = {
            false, false, false, false,
            false, false, false, false, false
    };

    public final OnAdjustSelectedListener listener;
    public final Context context;

    // The hosting layout itself receives the item selections.
    public AdjustAdapter(Context context, FrameLayout frameLayout) {
        // The cast requires the layout to implement OnAdjustSelectedListener; any other layout
        // throws ClassCastException here.
        listener = (OnAdjustSelectedListener) frameLayout;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return iconResIds.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parentRecyclerView, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parentRecyclerView.getContext());
        // Passing false leaves attaching the row to the RecyclerView, while still using the
        // parent's layout params.
        View itemView = inflater.inflate(R.layout.b_adapter_tool_adjust, parentRecyclerView, false);
        AdjustAdapter.AdjustViewHolder holder = new AdjustAdapter.AdjustViewHolder(itemView);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdjustAdapter.AdjustViewHolder adjustViewHolder = (AdjustAdapter.AdjustViewHolder) holder;
        int resId = iconResIds[position];
        adjustViewHolder.icon.setImageResource(resId);
        String itemText = labels[position];
        adjustViewHolder.label.setText(itemText);
        holder.setIsRecyclable(true);
        // A fresh listener per bind captures this row's position, so a tap on position 4 reports
        // "Saturation".
        holder.itemView.setOnClickListener(new AdjustItemClickListener(this, position));
        int textColor;
        boolean isSelected = selected[position];
        // Unselected rows use separate icon and text colours, while selected rows use colorAccent
        // for both.
        if (isSelected) {
            adjustViewHolder.icon.setColorFilter(context.getResources().getColor(R.color.colorAccent));
            textColor = context.getResources().getColor(R.color.colorAccent);
        } else {
            adjustViewHolder.icon.setColorFilter(context.getResources().getColor(R.color.basicLightIconColor));
            textColor = context.getResources().getColor(R.color.basicLightTextColor);
        }
        adjustViewHolder.label.setTextColor(textColor);
    }

    public final class AdjustViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public AdjustViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_image);
            label = itemView.findViewById(R.id.item_text);
        }
    }

    public interface OnAdjustSelectedListener {
        /**
         * Receives the label text as adjustType, for example "Warmth" with position 3.
         */
        void onItemSelected(String adjustType, int position);
    }
}
