package app.callbacks;

/**
 * View model with no state of its own.
 */
public final class AppViewModel extends androidx.lifecycle.ViewModel {
    // The two live data holders are created but not kept.
    public AppViewModel() {
        // These holders are never stored, so nothing can observe them.
        new androidx.lifecycle.MutableLiveData<>();
        new androidx.lifecycle.MutableLiveData<>();
    }
}
