/*
 * Holds the real-time step length and the factor that scales it into game time, and derives
 * per-frame and per-day amounts from them.
 */
package com.belderex.textcraft.simulation;

import java.io.Serializable;
import java.time.Duration;

public class UpdateParameters implements Serializable {
    private final double dt;
    private final double timeScale;
    
    public UpdateParameters(double dt, double timeScale) {
	this.dt = dt;
	this.timeScale = timeScale;
    }

    public double getPlayTimeDtSeconds() { return dt; }
    public double getGameTimeDtSeconds() { return dt * timeScale; }
    /**
     * Game seconds are truncated to whole milliseconds, so dt 0.1 at scale 60 gives 6000 ms.
     */
    public Duration getGameTimeDtDuration() { return Duration.ofMillis((long)(getGameTimeDtSeconds() * 1000d)); }
    public double getTimeScale() { return timeScale; }

    public static final double SECONDS_PER_DAY = 24*60*60; // 86400
    public static final double SECONDS_PER_HOUR = 60*60; // 3600
    
    /**
     * At 6 game seconds per frame this gives 86400/6 = 14400 frames, so a rate of 1 per day adds
     * 1/14400 each frame.
     */
    public int getFramesPerDay() { return (int)(SECONDS_PER_DAY / getGameTimeDtSeconds()); }
    public double getDeltaForRatePerDay(double rate) { return rate/getFramesPerDay(); }
}
