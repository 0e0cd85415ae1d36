package app.enhance;

import core.Done;

import functions.TwoArgFunction;

import lambdas.LambdaBase;

import runtime.LocalValue;
import runtime.Locals;
import runtime.UiComposer;

public final class EnhanceContent extends LambdaBase implements TwoArgFunction {
    public final EnhanceFragment fragment;

    public EnhanceContent(EnhanceFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        UiComposer g = (UiComposer) composer;
        int c = ((Number) changed).intValue();
        if ((c & 0xb) == 2 && g.getSkipping()) {
            g.skipToGroupEnd();
        } else {
            // Read but never used.
            LocalValue current = Locals.current;
            // Passes 8, so bit 1 is unset and renderContent may skip when nothing changed.
            fragment.renderContent(g, 8);
        }
        return Done.INSTANCE;
    }
}
