/*
 * Mutable SunState used during an update: setters fill the intensity, previous time and per-noun
 * effects, and build freezes and returns this same object.
 */
package com.belderex.textcraft.states.sun;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.time.TimeState;

public final class SunStateBuilder extends SunState {
  public SunStateBuilder setIntensityOutside(double intensityOutside) { requireMutable(); this.intensityOutside = intensityOutside; return this; }
  public SunStateBuilder setPrevTime(TimeState time) { requireMutable(); this.prevTime = time; return this; }
  public void setEffect(Noun noun, SunEffect onSun) { super.set(noun, onSun); }
  public SunState build() {  setImmutable(); return this; }  
}
