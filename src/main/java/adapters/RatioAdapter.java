/*
 * Builds the save screen's ratio picker from the activity's ratios table. The chosen row lives in
 * the activity's selectedRatio field, which both the highlight and the click handler read and
 * write. A click stores the adapter position, redraws every row, then passes that same position to
 * onRatioSelected. The activity therefore does the mapping back to Fit or ratios[i - 1] itself.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;
import com.caldetro.save.SaveActivity;

/**
 * Ratio list of the save screen: "Fit" first, then one entry per ratio of the activity, so
 * position 0 is fit and position i is ratios[i - 1].
 */
public final class RatioAdapter extends RecyclerView.Adapter {

    public final SaveActivity activity;

    public RatioAdapter(SaveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        // One more than the ratio count because of the leading Fit row: with 4 ratios there are 5
        // rows, numbered 0 to 4.
        return activity.ratios.length + 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ratio, parent, false);
        return new RatioViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RatioViewHolder viewHolder = (RatioViewHolder) holder;
        if (position == 0) {
            viewHolder.label.setText(R.string.ratio_fit);
        } else {
            // Shift back by one for the Fit row: position 3 reads ratios[2], and an entry {4, 3}
            // shows as "4:3".
            int[] ratio = activity.ratios[position - 1];
            viewHolder.label.setText(ratio[0] + ":" + ratio[1]);
        }
        // selectedRatio holds an adapter position, not a ratios index, so the value 0 highlights
        // Fit.
        viewHolder.label.setSelected(position == activity.selectedRatio);
        // position is captured when the row is bound; the full rebind after each click keeps every
        // row's captured value current.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectedRatio = position;
                // Rebinding all rows is what clears the old highlight, and it runs before the
                // activity is told, so the list already shows the new choice.
                notifyDataSetChanged();
                activity.onRatioSelected(position);
            }
        });
    }

    public interface RatioListener {
        void onRatioSelected(int position);
    }

    public final class RatioViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public RatioViewHolder(View view) {
            super(view);
            this.label = view.findViewById(R.id.item_text);
        }
    }
}
