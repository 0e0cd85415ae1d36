/*
 * Supplies the view model factory lazily. If the owner from the producer has a default factory,
 * that factory is used. Otherwise the fragment's own default factory is the fallback. In
 * EnhanceFragment the owner is the fragment itself, so both paths reach the same fragment.
 */
package app.callbacks;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProducer extends Lambda implements Function0 {
    public final Function0 ownerProducer;
    public final Fragment fragment;

    public ViewModelFactoryProducer(FragmentOwnerProvider ownerProducer, Fragment fragment) {
        super(0);
        this.ownerProducer = ownerProducer;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Object owner = this.ownerProducer.invoke();
        HasDefaultViewModelProviderFactory factoryOwner;
        // A non-fragment owner without its own factory leaves this null, which sends lookup to the
        // fallback below.
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) owner;
        } else {
            factoryOwner = null;
        }

        ViewModelProvider.Factory factory = null;

        if (factoryOwner != null) {
            factory = factoryOwner.getDefaultViewModelProviderFactory();
        }

        // Also covers an owner whose getDefaultViewModelProviderFactory returned null.
        if (factory == null) {
            factory = this.fragment.getDefaultViewModelProviderFactory();
        }

        // Throws with this label if the fallback also gave null.
        Intrinsics.checkNotNullExpressionValue(factory, "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
        return factory;
    }
}
