/*
 * Per-frame contract for one star: update advances its fade by getSpeed, then draw paints onto the
 * canvas.
 */
package starfield;

import android.graphics.Canvas;

/** What a star of the animated starfield does each frame: step its fade, then draw itself. */
public interface ParticleBehavior {
    void update();

    Canvas draw(Canvas canvas);

    /** The fade step added to the progress (0 to 1) on each update. */
    double getSpeed();
}
