/*
 * A view model with no fields; its constructor only creates two MutableLiveData objects.
 */
package app.enhance;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class EnhanceViewModel extends ViewModel {
    public EnhanceViewModel() {
        new MutableLiveData<>();
        new MutableLiveData<>();
    }
}
