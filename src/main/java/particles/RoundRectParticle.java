/*
 * Draws a particle as a cross of two rounded bars centered on its position. One bar is horizontal,
 * as wide as the particle's size and a third as tall; the other is vertical, with the sides
 * swapped. The bars are built on the first update, so a draw before any update paints nothing.
 */
package particles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import starfield.ParticleConfig;

public final class RoundRectParticle extends Particle {
    private RectF topRect;
    private RectF bottomRect;
    private double speed;

    public RoundRectParticle(ParticleConfig starConstraints, int x, int y, int color, ParticleListener listener) {
        super(starConstraints, x, y, color, listener);
        // The fade speed is chosen once from [0, 0.03).
        this.speed = Math.random() * 0.03d;
    }

    @Override
    public double getSpeed() {
        return speed;
    }

    @Override
    public Canvas draw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setAlpha(getAlpha());
        if (topRect != null && bottomRect != null) {
            if (canvas != null) {
                // Corners use a fixed 6-pixel radius, whatever the size.
                canvas.drawRoundRect(topRect, 6, 6, paint);
            }
            if (canvas != null) {
                canvas.drawRoundRect(bottomRect, 6, 6, paint);
            }
        }
        return canvas;
    }

    @Override
    public void update() {
        if (topRect == null || bottomRect == null) {
            // Position and size never change after construction, so the bars are computed once.
            // For example, size 12 at (100, 100) gives a horizontal bar spanning 94..106 by
            // 98..102 and a vertical one spanning 98..102 by 94..106.
            topRect = new RectF(
                    (float) (getX() - getSize() / 2.0d),
                    (float) (getY() - getSize() / 6.0d),
                    (float) (getX() + getSize() / 2.0d),
                    (float) (getY() + getSize() / 6.0d)
            );

            bottomRect = new RectF(
                    (float) (getX() - getSize() / 6.0d),
                    (float) (getY() - getSize() / 2.0d),
                    (float) (getX() + getSize() / 6.0d),
                    (float) (getY() + getSize() / 2.0d)
            );
        }

        super.update();
    }

    @Override
    public Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getColor());
        return paint;
    }
}
