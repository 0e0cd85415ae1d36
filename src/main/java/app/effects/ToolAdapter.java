/*
 * Feeds a RecyclerView of editing tools, where each position shows one icon and one label taken
 * from two parallel resource arrays. Clicking a row hands that position to a ToolClickListener
 * built with this adapter. The hosting context is stored as the ToolSelectListener.
 */
package app.effects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;

public final class ToolAdapter extends RecyclerView.Adapter {

    public final ToolSelectListener listener;

    /**
     * Holds the icon for each tool, and its length sets the item count. Index i must describe the
     * same tool as effectNames[i]; each array has 13 entries.
     */
    public final int[] effectIcons = new int[]{R.drawable.shineicon, R.drawable.basic_ic_effects, R.drawable.basic_ic_frames, R.drawable.basic_ic_stickers, R.drawable.basic_ic_overlay, R.drawable.basic_ic_adjust, R.drawable.basic_ic_sharpen, R.drawable.basic_ic_focus, R.drawable.basic_ic_orientation, R.drawable.basic_ic_color_splash, R.drawable.basic_ic_draw, R.drawable.basic_ic_text, R.drawable.basic_ic_blur};

    /**
     * Holds the label string resources, read at the same positions as effectIcons. This array must
     * have at least as many entries, or binding throws ArrayIndexOutOfBoundsException.
     */
    public final int[] effectNames = new int[]{R.string.Shine, R.string.Effects, R.string.Frames, R.string.Stickers, R.string.Overlays, R.string.Adjust, R.string.Sharpness, R.string.Focus, R.string.Orientation, R.string.Splash, R.string.Draw, R.string.Text, R.string.Blur};

    public ToolAdapter(Context context) {
        super();
        // The context must implement ToolSelectListener, or this cast throws ClassCastException.
        this.listener = (ToolSelectListener) context;
    }

    @Override
    public final int getItemCount() {
        return effectIcons.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.b_adapter_main, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToolViewHolder viewHolder = (ToolViewHolder) holder;

        int item = this.effectIcons[position];
        viewHolder.icon.setImageResource(item);
        item = this.effectNames[position];
        viewHolder.label.setText(item);
        viewHolder.setIsRecyclable(true);
        // A new listener is made on every bind so that it carries the position this holder now
        // shows, because recycled holders are rebound to other positions.
        viewHolder.itemView.setOnClickListener(new ToolClickListener(this, position));
    }

    public interface ToolSelectListener {
        void onToolSelected(int tool);
    }

    public final class ToolViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public ToolViewHolder(View view) {
            super(view);
            // Both ids must exist in b_adapter_main, the layout onCreateViewHolder inflates, or
            // these fields are null and binding fails.
            this.icon = view.findViewById(R.id.item_image);
            this.label = view.findViewById(R.id.item_text);
        }
    }
}
