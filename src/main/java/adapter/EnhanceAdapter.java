package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;

/**
 * Lists the Shine filters by name. A tap turns the filter on, a tap on the one already on turns it
 * off; either way the listener gets the name and the new state.
 */
public final class EnhanceAdapter extends RecyclerView.Adapter<EnhanceAdapter.FilterViewHolder> {
    /**
     * The order of filterNames fixes positions: selectedPosition indexes into this array, and the
     * listener gets the name stored at that index.
     */
    public final String[] filterNames = new String[]{"Ambience", "Night", "Highlight", "Portrait", "Food", "Scenery", "Hi-Def"};
    public final FilterListener listener;
    /**
     * -1 means no filter is on.
     */
    public int selectedPosition = -1;

    public EnhanceAdapter(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return filterNames.length;
    }

    @Override
    public final FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.b_adapter_enhance, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.label.setText(filterNames[position]);
        // selectedPosition holds one value, so at most one row shows as selected.
        holder.itemView.setSelected(position == selectedPosition);
        // The click handler uses the position captured at bind time. notifyDataSetChanged below
        // rebinds every row, so each row gets a current position.
        holder.itemView.setOnClickListener(v -> {
            // A tap on the row already on gives false and resets the selection to -1. A tap on any
            // other row gives true and replaces the previous selection.
            boolean apply = selectedPosition != position;
            selectedPosition = apply ? position : -1;
            listener.applyFilter(filterNames[position], apply);
            // Rebinds every row so that both the old row and the new row update their selected
            // state.
            notifyDataSetChanged();
        });
    }

    public interface FilterListener {
        void applyFilter(String filter, boolean apply);
    }

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public FilterViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.item_text);
        }
    }
}
