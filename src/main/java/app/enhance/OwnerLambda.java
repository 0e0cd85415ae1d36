/*
 * Function0 that returns the fragment it was given; it serves as the owner producer for the view
 * model store and factory lambdas.
 */
package app.enhance;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OwnerLambda extends Lambda implements Function0 {
    public final Fragment fragment;

    public OwnerLambda(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
