package app.enhance;

import androidx.lifecycle.m0_2;
import androidx.lifecycle.n0_2;

import functions.NoArgFunction;

import lambdas.LambdaBase;

public final class ViewModelStoreLambda extends LambdaBase implements NoArgFunction {
    public final NoArgFunction owner;

    public ViewModelStoreLambda(OwnerLambda owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // The owner must also be a view model store owner, or this cast fails.
        m0_2 store = ((n0_2) owner.invoke()).i();
        return store;
    }
}
