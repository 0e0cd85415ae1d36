package session;

/**
 * State kept for one run of the app: the review is asked for once, after the first save.
 */
public final class AppSessionState {
    /**
     * Static, so it resets only when the process restarts.
     */
    public static boolean reviewPending = true;
}
