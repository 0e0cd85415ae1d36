package app.callbacks;

import e0.l1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Compose content that draws the owner's preview.
 */
public final class ComposeContentLambda extends Lambda implements Function2 {
    public final EnhanceFragment owner;

    public ComposeContentLambda(EnhanceFragment owner) {
        super(2);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object act, Object changed) {
        e0.g_2 composer = (e0.g_2) act;
        // Skips when nothing changed and the composer allows skipping.
        if ((((Number) changed).intValue() & 11) != 2 || !composer.m()) {
            l1_2 staticValue = e0.c0_2.a;
            // Passing 8 leaves bit 1 clear, so DrawPreview may still skip on its own.
            this.owner.DrawPreview(composer, 8);
        } else {
            composer.s();
        }

        return Unit.INSTANCE;
    }
}
