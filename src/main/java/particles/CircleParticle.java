/*
 * Draws a particle as a stroked ring whose radius is half the particle size and whose stroke width
 * is a quarter of it, so size 8 gives radius 4 with a 2-pixel stroke. Its fade speed is fixed at
 * creation, drawn from [0, 0.025).
 */
package particles;

import android.graphics.Canvas;
import android.graphics.Paint;

import starfield.ParticleConfig;

public final class CircleParticle extends Particle {
    private double speed;

    public CircleParticle(ParticleConfig starConstraints, int x, int y, int color, ParticleListener listener) {
        super(starConstraints, x, y, color, listener);
        this.speed = Math.random() * 0.025d;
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
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) getSize() / 4.0F);
        return paint;
    }
}
