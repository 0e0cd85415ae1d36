/*
 * Click handler for one size cell. It stores the cell's position as selected, reports that index
 * rather than a drawable id, then rebinds every cell to move the highlight.
 */
package app.colorpicker;

import android.view.View;

public final class SizeClickListener implements View.OnClickListener {
    public final SizeAdapter adapter;
    public final int position;

    public SizeClickListener(SizeAdapter sizeAdapter, int position) {
        this.adapter = sizeAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.selectedIndex = position;
        adapter.listener.onSizeSelected(position);
        adapter.notifyDataSetChanged();
    }
}
