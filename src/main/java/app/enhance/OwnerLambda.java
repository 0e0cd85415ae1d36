package app.enhance;

import androidx.fragment.app.p_2;

import functions.NoArgFunction;

import lambdas.LambdaBase;

/**
 * Returns the fragment it was given; used as the view model owner.
 */
public final class OwnerLambda extends LambdaBase implements NoArgFunction {
    public final p_2 fragment;

    public OwnerLambda(p_2 fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
