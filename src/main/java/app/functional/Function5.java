/*
 * A Kotlin Function subtype whose five-argument invoke takes Objects plus a Serializable.
 */
package app.functional;

import kotlin.Function;

import java.io.Serializable;

public interface Function5<P1, P2, P3, P4, P5, R> extends Function<R> {
    Object invoke(Object p1, Object p2, Object p3, Object p4, Serializable p5);
}
