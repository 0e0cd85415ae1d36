/*
 * Marker type that combines a flow scope with a Function of the same type.
 */
package app.flow;

import fe.Function;

public interface FlowProducerScope<R> extends FlowScope<R>, Function<R> {

}
