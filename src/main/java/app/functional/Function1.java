/*
 * A Kotlin Function subtype that declares a one-argument invoke.
 */
package app.functional;

import kotlin.Function;

public interface Function1<P1, R> extends Function<R> {
    R invoke(P1 p1);
}
