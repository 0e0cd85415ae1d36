/*
 * Mirrors every edit in OverlayManager's text input onto the currently selected text item.
 */
package app.textedit;

import android.text.Editable;
import android.text.TextWatcher;

import photo.overlay.TextItemView;

public final class TextChangeWatcher implements TextWatcher {
    public final OverlayManager overlayManager;

    public TextChangeWatcher(OverlayManager overlayManager) {
        this.overlayManager = overlayManager;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // If no item is selected, the typed text is not applied anywhere. The before and after
        // hooks stay empty.
        TextItemView selectedItem = this.overlayManager.selectedItem;
        if (selectedItem != null) {
            selectedItem.textView.setText(charSequence.toString());
        }
    }
}
