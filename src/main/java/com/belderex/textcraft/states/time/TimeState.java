/*
 * Keeps the simulation clock as an immutable state holding a fixed start instant, the current game
 * instant and the real play seconds so far. Each updateState call returns a new TimeState: the
 * game instant moves forward by the update's game-time step, real time grows by the play-time
 * step, and startTime stays the same. Static helpers find the frame's TimeState and measure game
 * time from day 0, the UTC midnight that begins the start instant's day. Other helpers format the
 * current hour for debug output and narration.
 */
package com.belderex.textcraft.states.time;

import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.UpdateParameters;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.text.DebugInfoBuilder;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class TimeState implements State {
    /**
     * Every conversion to calendar fields uses UTC, so hours and day boundaries do not depend on
     * the host's time zone.
     */
    private final static ZoneId timeZone = ZoneId.of("UTC");
    private final double realTimeElapsed; // [s]
    private final Instant startTime; // time at start of simulation; day0 is the start of its day
    /**
     * Set equal to startTime by the public constructor, so elapsed game time starts at zero.
     */
    private final Instant gameTime;

    public static TimeState get(Frame frame) {
	// Casts whatever the frame stores under the TimeState.class key.
	return (TimeState) frame.states.get(TimeState.class);
    }

    public TimeState(Instant startTime, double realTimeElapsed) {
	this(startTime, startTime, realTimeElapsed);
    }
    
    private TimeState(Instant startTime, Instant currTime, double realTimeElapsed) {
	this.realTimeElapsed = realTimeElapsed;
	this.startTime = startTime;
	this.gameTime = currTime;
    }

    public ZonedDateTime getGameTime() {
	return ZonedDateTime.ofInstant(gameTime, timeZone);
    }

    public Duration getGameTimeElapsed() {
	return Duration.between(startTime, gameTime);
    }

    public int getGameTimeHour() {
	return getGameTime().getHour();
    }
    
    public static double getGameTimeElapsedHoursSinceDay0(Frame frame) {
	TimeState self = get(frame);
	ZonedDateTime now = self.getGameTime();
	ZonedDateTime day0 = getDay0(frame);
	Duration elapsed = Duration.between(day0, now);
	// getSeconds drops the nanosecond part, so the result only has whole-second precision; for
	// example, 27 h 30 min after day 0 is 99000 s, which gives 27.5.
	return elapsed.getSeconds() / 3600.0;
    }

    public static int getDaySinceDay0(Frame frame) {
	    // The cast applies to the double before the division, so this is integer division: 27.5
	    // hours becomes 27, and 27 / 24 is day 1.
	    return (int) getGameTimeElapsedHoursSinceDay0(frame) / 24;
    }
	    
    public static int getHourOfDaySinceDay0(Frame frame) {
	    // 27.5 hours becomes 27, and 27 % 24 gives hour 3 of that day.
	    return (int) getGameTimeElapsedHoursSinceDay0(frame) % 24;
    }

    public static int getMinuteOfDaySinceDay0(Frame frame) {
	    // Works from total minutes: 27.5 * 60 = 1650, and 1650 % 60 gives minute 30.
	    return (int) (getGameTimeElapsedHoursSinceDay0(frame) * 60) % 60;
    }

    public static ZonedDateTime getDay0(Frame frame) {
        TimeState self = get(frame);
	// A start at 14:20 UTC truncates to 00:00 UTC on the same date.
	return ZonedDateTime.ofInstant(self.startTime, timeZone).truncatedTo(ChronoUnit.DAYS);
    }

    public static Instant getGameTimeAt(int day, int hour, Frame frame) {
	// Day 2, hour 5 gives day-0 midnight plus 2 days plus 5 hours.
	return getDay0(frame).plusDays(day).plusHours(hour).toInstant();
    }

    public Instant getGameTimeInstant() {
        return gameTime;
    }

    public static Instant getGameTimeInstantPlusRealTimeSeconds(double seconds, Frame frame) {
        // Converts real seconds to game seconds using the time scale, then truncates to whole
        // seconds; 1.5 s at scale 60 gives 90 s.
        return get(frame).getGameTimeInstant().plusSeconds((long) (seconds * frame.updateParameters.getTimeScale()));
    }

    @Override
    public State updateState(Simulation simulation) {
	UpdateParameters params = simulation.getUpdateParameters();
	// The game step is converted to nanoseconds and truncated. Real time accumulates separately
	// from game time.
	return new TimeState(startTime
		, gameTime.plusNanos((long)(params.getGameTimeDtSeconds() * 1e9))
		, realTimeElapsed + params.getPlayTimeDtSeconds());
    }

    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
	double hours = getGameTimeElapsedHoursSinceDay0(frame);
	var builder = new DebugInfoBuilder(TimeState.class);
	// Computes the day number the same way as getDaySinceDay0.
	builder.addLine("day", (int) hours / 24);
	builder.addLine("time", getGameTime());
	return builder.toString();
    }
    
    public String getGameTimeString() {
	// Uses a 12-hour clock with an AM/PM marker, so 14:05 is formatted as "2:05 PM".
	return DateTimeFormatter.ofPattern("h:mm a").format(getGameTime());
    }

    public Sentences getTimeOfDayDescriptionSentences() {
	return Nlg.literalSentences("It is " + getGameTimeDescription() + ".");
    }


    private String getGameTimeDescription() {
	int hour = getGameTimeHour();
	// SunState maps the UTC hour (0–23) to a phrase.
	return SunState.getGameTimeDescription(hour);
    }

    public static double getHoursFromDuration(Duration elapsed) {
	// Whole seconds only, so 5400 s gives 1.5 hours.
	return elapsed.getSeconds() / 60.0 / 60.0;
    }

    public static Instant getGameTimeInstant(Frame frame) {
	return get(frame).getGameTimeInstant();
    }

    public static Instant getNextFrameInstant(Simulation simulation) {
	// Gives the game instant one update step later, using the step as a Duration rather than as
	// seconds.
	return get(simulation.getCurrentFrame()).getGameTimeInstant().plus(simulation.getUpdateParameters().getGameTimeDtDuration());
    }

}
