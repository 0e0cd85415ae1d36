package app.enhance;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryLambda extends Lambda implements Function0 {
    public final Function0 owner;
    public final Fragment fragment;

    public ViewModelFactoryLambda(OwnerLambda owner, Fragment fragment) {
        super(0);
        this.owner = owner;
        this.fragment = fragment;
    }

    /**
     * Uses the owner's default factory when it has one, and otherwise the fragment's own factory.
     */
    @Override
    public final Object invoke() {
        Object ownerProducer = owner.invoke();
        HasDefaultViewModelProviderFactory hasDefaultFactory = ownerProducer instanceof HasDefaultViewModelProviderFactory ?
                (HasDefaultViewModelProviderFactory) ownerProducer : null;
        ViewModelProvider.Factory factory = hasDefaultFactory != null ?
                hasDefaultFactory.getDefaultViewModelProviderFactory() :
                null;
        // Covers both an owner without a default factory and a default factory that returns null.
        if (factory == null) {
            factory = fragment.getDefaultViewModelProviderFactory();
        }
        return factory;
    }
}
