package app.effects;

import android.view.View;

/**
 * Click handler for one effect row; n is the row's index into the adapter's arrays.
 */
public final class EffectClickListener implements View.OnClickListener {
    public final EffectAdapter b_adapter;

    public final int n;

    public EffectClickListener(EffectAdapter b_adapter, int n) {
        this.b_adapter = b_adapter;
        this.n = n;
    }

    @Override
    public final void onClick(View view) {
        EffectAdapter b_adapter = this.b_adapter;
        int[] b_NavigationItemIdList = b_adapter.effectNames;
        int n = this.n;
        // The listener gets the string resource id at index n of effectNames, not the index
        // itself.
        int b_item = b_NavigationItemIdList[n];
        b_adapter.listener.onItemSelected(b_item);
    }
}
