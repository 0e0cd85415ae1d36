/*
 * Shows share targets from two lists that must stay aligned by index, so icons.get(i) and
 * names.get(i) describe the same app. The constructor stores the given list objects themselves, so
 * later changes to them show up on the next bind or notify. The row count comes from names alone.
 * A click sends out only the row index, and the listener looks up the app in its own lists.
 */
package adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;

import java.util.ArrayList;

/**
 * Share targets of the save sheet: icons and names are parallel lists, and a click reports the
 * position to the listener.
 */
public final class SocialShareAdapter extends RecyclerView.Adapter {

    public final SocialListener listener;
    /**
     * Parallel to names and must hold at least as many entries, because binding reads
     * icons.get(position) for every name row.
     */
    public final ArrayList<Bitmap> icons;
    public final ArrayList<String> names;

    public SocialShareAdapter(SocialListener listener, ArrayList<Bitmap> icons, ArrayList<String> names) {
        super();
        this.listener = listener;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public final int getItemCount() {
        // Only names decides the count; if icons is shorter, binding the extra rows throws
        // IndexOutOfBoundsException from ArrayList.get.
        return names.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_share, parent, false);
        return new SocialViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SocialViewHolder viewHolder = (SocialViewHolder) holder;
        // Bitmap and label come from the same index, which is how the pairing between the two
        // lists is kept.
        viewHolder.icon.setImageBitmap(icons.get(position));
        viewHolder.label.setText(names.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index goes out: position 2 means the third entry of both names and
                // icons, and the listener must read them itself.
                listener.onSocialAppSelected(position);
            }
        });
    }

    public interface SocialListener {
        void onSocialAppSelected(int position);
    }

    public final class SocialViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public SocialViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.item_image);
            this.label = view.findViewById(R.id.item_text);
        }
    }
}
