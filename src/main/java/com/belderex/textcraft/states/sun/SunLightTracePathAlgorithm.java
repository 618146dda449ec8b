package com.belderex.textcraft.states.sun;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.position.AbstractPathAlgorithm;
import com.belderex.textcraft.states.position.PathSegment;
import com.belderex.textcraft.states.shade.LightFilter;
import com.belderex.textcraft.states.shade.ShadeState;

/**
 * traverses the level and graph to determine how much light is present at
 * a given location
 */
public final class SunLightTracePathAlgorithm extends AbstractPathAlgorithm {

  /**
   * Per-instance result of the current traversal, so one instance must not run two traversals at
   * once.
   */
  private double intensity;
  
  /**
   * walks from the exterior of the level to a location such as a
   * character or a pot of plants.  Takes into account light filters
   * along the way.
   */
  public final double traversePathFromExterior(double externalIntensty, Noun end, Frame frame) {
    // Reset first so a reused instance does not carry over light from an earlier path.
    intensity = externalIntensty;
    traversePathFromExterior(end, frame);
    return intensity;
  }
  
  @Override
  protected boolean onNoun(Noun noun, PathSegment segment, Frame frame) {
    ShadeState.get(frame);
    // Filters are keyed by the segment's entrance. Each receives the intensity left by the earlier
    // ones, so they compose in path order.
    LightFilter lightFilter = ShadeState.get(frame).getLightFilter(segment.entrance);
    if (lightFilter != null) { intensity = lightFilter.filterLight(intensity, frame); }
    return true;
  }

}
