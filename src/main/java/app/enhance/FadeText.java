/*
 * Text animation that gives each character of the view's text an alpha of 0, 55 or 255, using a
 * random offset per character.
 */
package app.enhance;

import java.util.ArrayList;
import java.util.Random;

public final class FadeText extends AnimatedText {
    public Random random;
    public int step;
    /**
     * One entry per character of the view's text, rebuilt on every update().
     */
    public ArrayList<Integer> alphas;
    public final int defaultDuration;
    /** The animation duration in ms, from the view attributes. */
    public int animationDuration;

    public FadeText() {
        defaultDuration = 2000;
    }

    @Override
    public final void update() {
        Random random = new Random();
        this.random = random;
        if (this.alphas == null) {
            this.alphas = new ArrayList();
        }
        this.alphas.clear();
        // One alpha value per character, varied by a random offset
        for (int i = 0; i < view.getText().length(); ++i) {
            int offset = random.nextInt(2);
            int first = (i + 1) % (offset + 2);
            int second = (i + 1) % (offset + 4);
            ArrayList list = this.alphas;
            // With offset 0 the moduli are 2 and 4: i=1 gives 0 and 2, so 255; i=3 gives 0 and 0,
            // so 55; i=0 gives 1 and 1, so 0. With offset 1, i=4 gives 2 and 0, so 55.
            int alpha = first == 0 ? (second == 0 ? 55 : 255) : (second == 0 ? 55 : 0);
            list.add(alpha);
        }
    }
}
