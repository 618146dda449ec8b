/*
 * Mutable copy of StructureState used to apply a round of structure changes and then freeze the
 * result. The copy constructor duplicates the three maps of an existing state, and the setters
 * change them while the object is mutable. build marks it immutable and returns this same object
 * as the new state.
 */
package com.belderex.textcraft.states.structure;

import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.simulation.Noun;

import java.util.HashMap;
import java.util.Map;

public final class StructureStateBuilder extends StructureState {
  public StructureStateBuilder() { }
  public StructureStateBuilder(StructureState structureState) {
    isIntegralMap.putAll(structureState.isIntegralMap);
    // Each preposition map is copied into a fresh per-noun map, so later setSurrounding calls do
    // not write into the source state's inner maps.
    structureState.isSurroundingMap.forEach((noun, map) -> getOrCreateLocalMap(noun).putAll(map));
    passageFilterMap.putAll(structureState.passageFilterMap);
  }
  public StructureStateBuilder makeIntegral(Noun noun) { requireMutable(); setIntegral(noun, true); return this; }
  public StructureStateBuilder setIntegral(Noun noun, boolean isIntegral) { requireMutable(); isIntegralMap.put(noun, isIntegral); return this; }
  public StructureStateBuilder makeSurrounding(Noun noun, Preposition preposition) { setSurrounding(noun, preposition, true); return this; }
  public StructureStateBuilder setSurrounding(Noun noun, Preposition preposition, boolean value) { requireMutable(); getOrCreateLocalMap(noun).put(preposition, value); return this; }  
  public StructureStateBuilder setPassageFilter(Noun interfaceNoun, PassageFilter filter) { requireMutable(); passageFilterMap.put(interfaceNoun, filter);  return this; }
  private Map<Preposition, Boolean> getOrCreateLocalMap(Noun noun) {
    requireMutable();
    Map<Preposition, Boolean> localMap = isSurroundingMap.get(noun);
    if (localMap == null) {
      localMap = new HashMap<Preposition, Boolean>();
      isSurroundingMap.put(noun, localMap);
    }
    return localMap;
  }
  public StructureState build() { setImmutable(); return this; }
}
