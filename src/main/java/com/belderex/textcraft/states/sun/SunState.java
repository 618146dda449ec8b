/*
 * Keeps a SunEffect callback per noun and, on each update, calls it with the sunlight intensity
 * that reaches that noun. Outdoor intensity is a step curve over the game hour, and
 * SunLightTracePathAlgorithm adjusts it through light filters on the path from the exterior.
 * updateState builds a fresh state that holds the new outdoor intensity and the current TimeState,
 * and posts SunStateChangedEvent when the hour has changed. Static helpers turn hours into
 * sentences and time-of-day words.
 */
package com.belderex.textcraft.states.sun;

import com.belderex.textcraft.events.sun.SunStateChangedEvent;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.text.DebugInfoBuilder;

import java.util.Map;

public class SunState extends ValueState<SunEffect> {

  /**
   * Stored by each update, but the intensity passed to effects is recomputed from the frame's hour
   * rather than read from this field.
   */
  protected double intensityOutside = 1.0;
  /**
   * Time of the frame the previous update ran on; while it is null, updateState posts no
   * hour-change event.
   */
  protected TimeState prevTime;

  public static SunState get(Frame frame) { return (SunState)frame.states.get(SunState.class); }
  
  @Override
  protected SunEffect combineValues(Noun noun, SunEffect t1, SunEffect t2, Simulation simulation) {
    // If two sun effects are added, the latest one supersedes the
    // earlier one.
    return t2;
  }

  @Override
  protected Class getStateKey() { return SunState.class; }

  @Override
  public State updateState(Simulation simulation) {
    Frame currentFrame = simulation.getCurrentFrame();
    // Effects fire on the current frame before the new state is built, so each callback sees this
    // frame's light.
    for (Map.Entry<Noun, SunEffect> entry : getEntrySet()) {
      Noun noun = entry.getKey();
      SunEffect onExposureToSun = entry.getValue();
      Double intensity = getIntensityAt(noun, currentFrame);
      if (intensity != null) {
        onExposureToSun.onSun(simulation, noun, intensity);
      }
    }
    SunStateBuilder newStateBuilder = builder();
    newStateBuilder.setIntensityOutside(computeIntensityOutside(currentFrame));
    TimeState currTime = TimeState.get(currentFrame);
    // Recording the current time lets the next update compare its hour with this one.
    newStateBuilder.setPrevTime(currTime);
    setUpdatedState(simulation, newStateBuilder);
    SunState newState = newStateBuilder.build();
    // For example, previous hour 18 and current hour 19 posts an event with 19 and 18; within the
    // same hour nothing is posted.
    if (prevTime != null) {
      int currHour = currTime.getGameTimeHour();
      int prevHour = prevTime.getGameTimeHour();
      if (currHour != prevHour) {
        SunStateChangedEvent.post(simulation, currHour, prevHour);
      }
    }
    return newState;
  }

  @Override
  public String getDebugInfo(Noun noun, Frame frame) {
    DebugInfoBuilder builder = new DebugInfoBuilder(getStateKey());
    builder.addLine("effect", get(noun));
    builder.addLine("intensityAt", getIntensityAt(noun, frame));
    return builder.toString();
  }

  /**
   * A new algorithm is made per call because it keeps the running intensity in a field; at hour 12
   * the trace starts at 1.0, and each light filter it meets transforms that value.
   */
  public Double getIntensityAt(Noun noun, Frame frame) {
    SunLightTracePathAlgorithm alg = new SunLightTracePathAlgorithm();
    return alg.traversePathFromExterior(computeIntensityOutside(frame), noun, frame);
  }

  
  /**
   * Gets a message describing the state change in sun based on the
   * current hour and previous hour.
   *
   * @return The description.  If there is no relevant message then
   * null is returned.
   */
  public static Sentences getChangeDescription(long currHour, long prevHour) {
    // Branches are tried in order and only a step into a phase yields text; with current and
    // previous hour both 6, no later branch is tried and null is returned.
    if (isSunRising(currHour)) {
      if (!isSunRising(prevHour)) {
        return Nlg.literalSentences("The sun is rising.");
      }
    } else if (!isSunRising(currHour) && isSunRising(prevHour)) {
      // Reached when the previous hour was 6 and the current one is any other, e.g. 6 to 7.
      return Nlg.literalSentences("The sun has risen.");
    } else if (isSunSetting(currHour)) {
      if (!isSunSetting(prevHour)) {
        return Nlg.literalSentences("The sun is setting.");
      }
    } else if (isHighNoon(currHour) && !isHighNoon(prevHour)) {
      // Fires on entering hours 11 to 13, e.g. 10 to 11; 11 to 12 gives null.
      return Nlg.literalSentences("The sun is high in the sky.");
    } else if (isNight(currHour)) {
      // Entering night, e.g. 19 to 20, is announced; 4 to 5 stays within night, so dawn gets no
      // message here.
      if (!isNight(prevHour)) {
        return Nlg.literalSentences("The sun has set.");
      }
    }
    return null;
  }

  /**
   * True only on the step into pitch black, e.g. 20 to 21.
   */
  public static boolean becamePitchBlack(long currHour, long prevHour) {
    return (isPitchBlack(currHour) && !isPitchBlack(prevHour));
  }

  public static boolean becameNotPitchBlack(long currHour, long prevHour) {
    return (!isPitchBlack(currHour) && isPitchBlack(prevHour));
  }
  
  
  public static Sentences getDescription(Frame frame) {
    return getDescription(TimeState.get(frame).getGameTimeHour());
  }

  public static boolean isNight(Frame frame) {
    return isNight(getHour(frame));
  }

  public static boolean isPitchBlack(Frame frame) {
    return isPitchBlack(getHour(frame));
  }
  
  public static boolean isDawn(Frame frame) {
    return isDawn(getHour(frame));
  }

  /**
   * Checks run in order, so hour 20, which is both dusk and night, reads as dusk; hours such as 8
   * or 15 match nothing and give null.
   */
  private static Sentences getDescription(long hour) {
    if (isSunRising(hour)) { return Nlg.literalSentences("The sun is rising."); }
    else if (isHighNoon(hour)) { return Nlg.literalSentences("The sun is high in the sky."); }
    else if (isSunSetting(hour)) { return Nlg.literalSentences("The sun is setting."); }
    else if (isDawn(hour)) { return Nlg.literalSentences("It is dawn."); }
    else if (isDusk(hour)) { return Nlg.literalSentences("It is dusk."); }
    else if (isNight(hour)) { return Nlg.literalSentences("It is night."); }
    return null;
  }

  public static Sentences getVerboseDescription(Frame frame) {
    return getVerboseDescription(TimeState.get(frame).getGameTimeHour());
  }

  /**
   * Broader periods are used only for hours the short description leaves out: 7 to 10 and 14 to
   * 18.
   */
  private static Sentences getVerboseDescription(long hour) {
    Sentences description = getDescription(hour);
    if (description != null) { return description; }
    if (isNight(hour)) { return null; }
    else if (isMorning(hour)) { return Nlg.literalSentences("It is morning."); }
    else if (isAfternoon(hour)) { return Nlg.literalSentences("It is afternoon."); }
    else if (isEvening(hour)) { return Nlg.literalSentences("It is evening."); }
    return null;
  }
  
  
  // Hour boundaries of the sun's course over the day:
  private static int getHour(Frame frame) { return TimeState.get(frame).getGameTimeHour(); }
  private static double computeIntensityOutside(Frame frame) { return intensityCurve(getHour(frame)); }
  private static double intensityCurve(int hour) {
    // Pitch black is tested before night because every pitch-black hour is also a night hour: 0.1
    // up to 4 and from 21, 0.3 for 5 and 20, 1.0 for 11 to 13, 0.7 otherwise.
    if (SunState.isPitchBlack(hour)) { return 0.1; }
    else if (SunState.isNight(hour)) { return 0.3; }
    else if (SunState.isHighNoon(hour)) { return 1.0; }
    else { return 0.7; } }
  /**
   * The ranges overlap (5 is dawn and night, 19 is setting and evening), so the order of the
   * callers' tests decides which one applies.
   */
  private static boolean isHighNoon(long hour) { return 11 <= hour && hour <= 13; }
  private static boolean isPitchBlack(long hour) { return hour <= 4 || hour >= 21; }
  private static boolean isNight(long hour) { return hour <= 5 || hour >= 20; }
  private static boolean isSunRising(long hour) { return hour == 6; }
  private static boolean isDawn(long hour) { return hour == 5; }
  private static boolean isSunSetting(long hour) { return hour == 19; }
  private static boolean isDusk(long hour) { return hour == 20; }
  private static boolean isMorning(long hour) { return 6 <= hour && hour <= 10; }
  private static boolean isAfternoon(long hour) { return 14 <= hour && hour <= 16; }
  private static boolean isEvening(long hour) { return 17 <= hour && hour <= 19; }

  
  // Creator interface:
  
  public static SunStateBuilder builder() { return new SunStateBuilder(); }
  /**
   * Queues the effect with the simulation under SunState's key rather than setting it on this
   * state.
   */
  public static void requestSetSunEffect(Noun noun, SunEffect effect, Simulation simulation) { simulation.requestStateChange(SunState.class, new ChangeRequest<>(noun, effect)); }


  /**
   * Gets a message for communicating the current time to the player.
   * Not to be used for objective time computations.  The message is
   * a generic time of day: for example 'morning' or 'night'.  Doesn't require
   * a state object.
   */
  public static String getGameTimeDescription(int hour) {
      // Negative hours and hours of 21 or more both read as night; unlike getVerboseDescription,
      // 19 reads as sunset, not evening.
      if (hour <= 4) { return "night"; }
      else if (hour == 5) { return "dawn"; }
      else if (hour == 6) { return "sunrise"; }
      else if (7 <= hour && hour <= 10) { return "morning"; }
      else if (11 <= hour && hour <= 13) { return "midday"; }
      else if (14 <= hour && hour <= 16) { return "afternoon"; }
      else if (17 <= hour && hour <= 18) { return "evening"; }
      else if (hour == 19) { return "sunset"; }
      else if (hour == 20) { return "dusk"; }
      else if (hour >= 21) { return "night"; }
      throw new IllegalArgumentException("Bad hour " + hour);
    }
  
}
