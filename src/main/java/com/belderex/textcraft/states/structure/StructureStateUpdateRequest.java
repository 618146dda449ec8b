/*
 * Callback that applies one change to a StructureStateBuilder within a simulation step.
 */
package com.belderex.textcraft.states.structure;

import com.belderex.textcraft.simulation.Simulation;

public interface StructureStateUpdateRequest {
  void apply(StructureStateBuilder structureStateBuilder, Simulation simulation);
}
