/*
 * Base for fading particles that stay at one point. Position and color come from the constructor,
 * and size comes from ParticleConfig.getStarSize. Each update moves progress by the subclass's
 * speed times the direction, and getAlpha turns progress into the opacity that subclasses apply
 * when they draw.
 */
package particles;

import android.graphics.Paint;

import starfield.ParticleBehavior;
import starfield.ParticleConfig;

public abstract class Particle implements ParticleBehavior {
    private Paint paint;
    private final double size;
    private boolean active;
    private double progress;
    private int y;
    private int x;
    private int color;
    private final ParticleListener listener;
    private int direction;

    public interface ParticleListener {
        void onFinished();
    }

    public abstract Paint createPaint();

    public Particle(ParticleConfig starConstraints, int x, int y, int color, ParticleListener listener) {
        this.x = x;
        this.y = y;
        this.color = color;
        this.listener = listener;
        this.direction = 1;
        this.size = starConstraints.getStarSize();
        // createPaint runs before any subclass field is set, so it may use color and size,
        // assigned above, but not subclass state such as speed.
        this.paint = createPaint();
    }

    public final int getAlpha() {
        if (getProgress() > 1.0d) {
            return 255;
        }
        if (getProgress() < 0.0d) {
            return 0;
        }
        // Clamped to 0..255; progress 0.5 gives 127.
        return (int) (getProgress() * 255.0d);
    }

    public int getColor() {
        return this.color;
    }

    public double getProgress() {
        return this.progress;
    }

    public int getDirection() {
        return this.direction;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public double getSize() {
        return this.size;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public void setProgress(double d) {
        this.progress = d;
    }

    public void setDirection(int i) {
        this.direction = i;
    }

    // Fades in until fully opaque, then fades out and reports when it has vanished
    @Override
    public void update() {
        this.active = true;
        if (getProgress() > 1.0d) {
            setDirection(getDirection() * -1);
        }
        // With speed 0.5, progress goes 0.5, 1.0, 1.5, and the flip then gives 1.0, 0.5, 0.0,
        // -0.5. The check is strict, so 1.0 does not flip. onFinished fires again on every later
        // update while progress stays negative.
        setProgress(getProgress() + (getSpeed() * getDirection()));
        if (getProgress() < 0.0d) {
            this.listener.onFinished();
        }
    }
}
