package app.effects;

import android.view.View;

/**
 * Click handler for one tool row; position is the row's index into the adapter's arrays.
 */
public final class ToolClickListener implements View.OnClickListener {
    public final ToolAdapter adapter;

    /**
     * Fixed when the row is bound. The adapter attaches a new listener on every bind instead of
     * updating this one.
     */
    public final int position;

    public ToolClickListener(ToolAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The listener gets the string resource id at index position of effectNames, not the index
        // itself.
        adapter.listener.onToolSelected(adapter.effectNames[position]);
    }
}
