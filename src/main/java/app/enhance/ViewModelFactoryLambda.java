/*
 * Supplies the ViewModelProvider.Factory for the fragment's lazy view model binding.
 */
package app.enhance;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryLambda extends Lambda implements Function0 {
    public final Function0 ownerProducer;
    public final Fragment fragment;

    public ViewModelFactoryLambda(OwnerLambda ownerProducer, Fragment fragment) {
        super(0);
        this.ownerProducer = ownerProducer;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Uses the owner's default factory when the owner implements
        // HasDefaultViewModelProviderFactory and returns a non-null factory; otherwise it falls
        // back to the fragment's own default factory. With OwnerLambda, the owner is that same
        // fragment.
        Object owner = ownerProducer.invoke();
        HasDefaultViewModelProviderFactory hasDefaultFactory = owner instanceof HasDefaultViewModelProviderFactory ?
                (HasDefaultViewModelProviderFactory) owner : null;
        ViewModelProvider.Factory factory = hasDefaultFactory != null ?
                hasDefaultFactory.getDefaultViewModelProviderFactory() :
                null;
        if (factory == null) {
            factory = fragment.getDefaultViewModelProviderFactory();
        }
        return factory;
    }
}
