/*
 * Draws a particle as a filled circle with radius half its size, using the Paint's default fill
 * style. Its fade speed is picked once at creation from [0, 0.045), the fastest range among the
 * three particle shapes here.
 */
package particles;

import android.graphics.Canvas;
import android.graphics.Paint;

import starfield.ParticleConfig;

public final class DotParticle extends Particle {
    private double speed;

    public DotParticle(ParticleConfig starConstraints, int x, int y, int color, ParticleListener listener) {
        super(starConstraints, x, y, color, listener);
        this.speed = Math.random() * 0.045d;
    }

    @Override
    public double getSpeed() {
        return this.speed;
    }

    @Override
    public Canvas draw(Canvas canvas) {
        Paint paint = getPaint();
		paint.setAlpha(getAlpha());
		if (canvas != null) {
			canvas.drawCircle(getX(), getY(), (float) getSize() / 2.0F, paint);
		}
		return canvas;
	}

    @Override
    public Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getColor());
        return paint;
    }
}
