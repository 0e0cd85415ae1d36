package app.enhance;

/**
 * Marks the screen that owns an animated text; its animator listener goes on from that screen
 * when the animation ends.
 */
public interface AnimationListener {
}
