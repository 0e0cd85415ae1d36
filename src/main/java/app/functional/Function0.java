/*
 * A Kotlin Function subtype that declares a no-argument invoke.
 */
package app.functional;

import kotlin.Function;

public interface Function0<R> extends Function<R> {
    R invoke();
}
