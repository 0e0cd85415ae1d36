package app.enhance;

import androidx.fragment.app.p_2;
import androidx.lifecycle.f_2;
import androidx.lifecycle.k0_2;

import functions.NoArgFunction;

import lambdas.LambdaBase;

public final class ViewModelFactoryLambda extends LambdaBase implements NoArgFunction {
    public final NoArgFunction owner;
    public final p_2 fragment;

    public ViewModelFactoryLambda(OwnerLambda owner, p_2 fragment) {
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
        f_2 hasDefaultFactory = ownerProducer instanceof f_2 ?
                (f_2) ownerProducer : null;
        k0_2.b_2 factory = hasDefaultFactory != null ?
                hasDefaultFactory.c() :
                null;
        // Covers both an owner without a default factory and a default factory that returns null.
        if (factory == null) {
            factory = fragment.c();
        }
        return factory;
    }
}
