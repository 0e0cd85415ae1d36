/*
 * Click handler for one color cell. It marks the cell as selected, parses its hex string into an
 * ARGB int for the listener, then refreshes the whole list so the selection mark moves.
 */
package app.colorpicker;

import android.graphics.Color;
import android.view.View;

public final class ColorClickListener implements View.OnClickListener {
    public final ColorPickerAdapter adapter;
    public final int position;

    public ColorClickListener(ColorPickerAdapter colorPickerAdapter, int position) {
        this.adapter = colorPickerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedIndex = position;
        int parseColor = Color.parseColor(adapter.colors[position]);
        adapter.listener.onColorSelected(parseColor);
        adapter.notifyDataSetChanged();
    }
}
