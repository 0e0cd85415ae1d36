package app.enhance;

import androidx.lifecycle.g0_2;
import androidx.lifecycle.s_2;

public final class EnhanceViewModel extends g0_2 {
    /**
     * Both created objects are dropped, so this model holds no state.
     */
    public EnhanceViewModel() {
        new s_2<>();
        new s_2<>();
    }
}
