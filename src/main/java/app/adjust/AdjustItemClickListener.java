/*
 * Forwards a tap on one adapter row to the adapter's listener, looking up the row's label by the
 * stored position when the click happens.
 */
package app.adjust;

import android.view.View;

public final class AdjustItemClickListener implements View.OnClickListener {
    public final AdjustAdapter adapter;
    public final int position;

    public AdjustItemClickListener(AdjustAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        String title = adapter.labels[position];
        adapter.listener.onItemSelected(title, position);
    }
}
