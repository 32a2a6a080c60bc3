/*
 * Computes retry delays that grow geometrically with the attempt number, are randomly nudged up or
 * down by up to jitter times the delay, and are capped at maxDelay.
 */
package com.zenrolix;

import java.util.Random;

public class ExponentialBackoff {
    public static final ExponentialBackoff DEFAULT = new ExponentialBackoff(new Random(), 1000.0, 2.0, 1.0/2, 30000.0);
    private final Random random;
    private final double baseDelay;
    private final double multiplier;
    private final double jitter;
    private final double maxDelay;

    public ExponentialBackoff(Random random, double baseDelay, double multiplier, double jitter, double maxDelay) {
        this.random = random;
        this.baseDelay = baseDelay;
        this.multiplier = multiplier;
        this.jitter = jitter;
        this.maxDelay = maxDelay;
    }

    public long nextDelay(long attempt) {
        double normalDelay = this.baseDelay * Math.pow(this.multiplier, attempt);
        double value = random.nextDouble();
        double deltaDelay = Math.floor(this.jitter * value * normalDelay);
        // One random draw sets both the size and the sign: an even tenths digit subtracts, an odd
        // one adds. With DEFAULT, attempt 3 gives 8000; a value of 0.37 adds 1480 for 9480, while
        // 0.25 subtracts 1000 for 7000.
        double jitterCoefficient = Math.floor((value * 10)) % 2 == 0 ? -1 : 1;
        // The cap applies after jitter, so with DEFAULT, attempt 5 gives 32000 plus 5920 for a
        // value of 0.37, which is capped to 30000.
        return Math.round(Math.min(normalDelay + (jitterCoefficient * deltaDelay), maxDelay));
    }
}
