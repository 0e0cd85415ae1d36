package effects;

/**
 * Blur settings of the Enhance+ screen.
 */
public class BlurConfig {
    /**
     * Static, so one value is shared by every screen that reads it.
     */
    public static int radius = 2;
}
