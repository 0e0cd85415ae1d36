/*
 * The nested listener receives each event wrapped in an AnalyticsProviderTask.
 */
package app.events;

public interface EventSource<T> {

    interface Listener<T> {
        void onEvent(AnalyticsProviderTask<T> task);
    }
}
