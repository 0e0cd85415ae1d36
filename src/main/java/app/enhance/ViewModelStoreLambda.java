/*
 * Returns the ViewModelStore of whatever the owner producer yields, which must be a
 * ViewModelStoreOwner or the cast fails.
 */
package app.enhance;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreLambda extends Lambda implements Function0 {
    public final Function0 owner;

    public ViewModelStoreLambda(OwnerLambda owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // The owner is asked again on every invoke, so the store is read at call time rather than
        // when the lambda is built.
        ViewModelStore store = ((ViewModelStoreOwner) owner.invoke()).getViewModelStore();
        return store;
    }
}
