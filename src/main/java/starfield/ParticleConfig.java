/*
 * Holds a star size range and draws uniform random sizes from it with its own Random.
 */
package starfield;

import java.util.Random;

/** The size range of the stars: each new star takes a size in [minStarSize, maxStarSize). */
public final class ParticleConfig {
    private final double minStarSize;
    private final double maxStarSize;
    private final Random random = new Random();

    public ParticleConfig(double minStarSize, double maxStarSize) {
        this.minStarSize = minStarSize;
        this.maxStarSize = maxStarSize;
    }

    public double getStarSize() {
        // nextDouble lies in [0,1), so min 2 and max 6 give sizes from 2 up to just under 6.
        return minStarSize + random.nextDouble() * (maxStarSize - minStarSize);
    }
}
