/*
 * Sets up a game world by turning each world-building intent into a request on one state class,
 * and every request goes to the same simulation. The accessors at the top look up a state object
 * in the simulation's current frame each time they are called. Convenience overloads funnel into
 * canonical forms: nouns and prepositions become a SpacialRelationship via SpacialRelationship.of,
 * and missing reverse prepositions are guessed. A few methods chain several requests, such as
 * resolving a room's floor before a put, or pairing a one-way exit with two entrances. update()
 * hands control to the simulation itself.
 */
package com.belderex.textcraft.worldbuilder;

import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.objects.EmptyNoun;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.ValueProvider;
import com.belderex.textcraft.states.capability.Capability;
import com.belderex.textcraft.states.capability.ResourceState;
import com.belderex.textcraft.states.capability.ToolState;
import com.belderex.textcraft.states.characterbio.CharacterBioEffect;
import com.belderex.textcraft.states.characterbio.health.HealthState;
import com.belderex.textcraft.states.characterbio.hunger.HungerState;
import com.belderex.textcraft.states.characterbio.hydration.HydrationState;
import com.belderex.textcraft.states.constants.Directions;
import com.belderex.textcraft.states.constants.SpacialRelationships;
import com.belderex.textcraft.states.coordinate.CoordinateState;
import com.belderex.textcraft.states.coordinate.Coordinates;
import com.belderex.textcraft.states.description.DescriptionState;
import com.belderex.textcraft.states.description.ProminenceState;
import com.belderex.textcraft.states.droppable.DisappearsDropHandler;
import com.belderex.textcraft.states.droppable.DropHandler;
import com.belderex.textcraft.states.droppable.DroppableState;
import com.belderex.textcraft.states.edibility.CharacterBioEdibleEffect;
import com.belderex.textcraft.states.edibility.EatHandler;
import com.belderex.textcraft.states.edibility.EdibilityState;
import com.belderex.textcraft.states.edibility.EdibleEffect;
import com.belderex.textcraft.states.edibility.EdibleEffectWithMessage;
import com.belderex.textcraft.states.edibility.EndlesslyEdibleEatHandler;
import com.belderex.textcraft.states.encumbrance.EncumbranceState;
import com.belderex.textcraft.states.goability.GoHandler;
import com.belderex.textcraft.states.goability.GoableState;
import com.belderex.textcraft.states.goability.RedirectToRoomGoHandler;
import com.belderex.textcraft.states.goability.RedirectingGoHandler;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.light.LightState;
import com.belderex.textcraft.states.perception.BlocksPerceptionFilter;
import com.belderex.textcraft.states.perception.PerceptionFilter;
import com.belderex.textcraft.states.perception.PerceptionFilterState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.RoomExitLink;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.putreceiver.PutReceiver;
import com.belderex.textcraft.states.putreceiver.PutReceiverState;
import com.belderex.textcraft.states.room.RoomState;
import com.belderex.textcraft.states.scenery.Scenery;
import com.belderex.textcraft.states.scenery.SceneryState;
import com.belderex.textcraft.states.shade.MaxShadeLightFilter;
import com.belderex.textcraft.states.shade.MultiplierLightFilter;
import com.belderex.textcraft.states.shade.ShadeState;
import com.belderex.textcraft.states.singleplayer.WaitState;
import com.belderex.textcraft.states.structure.PassageFilter;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.takeable.TakeHandler;
import com.belderex.textcraft.states.takeable.TakeableState;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;
import com.belderex.textcraft.states.temperature.TemperatureEffect;
import com.belderex.textcraft.states.temperature.TemperatureEffectState;
import com.belderex.textcraft.states.temperature.TemperatureFilterState;
import com.belderex.textcraft.states.temperature.TemperatureState;
import com.belderex.textcraft.states.updatable.Updateable;
import com.belderex.textcraft.states.updatable.UpdateableState;
import com.belderex.textcraft.states.useable.UseHandler;
import com.belderex.textcraft.states.useable.UseableState;
import com.belderex.textcraft.states.water.WaterState;
import com.belderex.textcraft.states.wearabililty.WearabilityState;
import com.belderex.textcraft.states.wearabililty.WearableCategory;
import com.belderex.textcraft.states.weather.rain.BlocksRainState;
import com.belderex.textcraft.states.weather.rain.RainEffect;
import com.belderex.textcraft.states.weather.rain.RainEffectState;

import java.io.Serializable;

/**
 * <p>Curates a simulation by requesting state changes of objects in the simulation.</p>
 */
public class WorldBuilder implements Serializable {
  /**
   * The one simulation every request and lookup uses; it is fixed at construction, so a builder
   * always configures the same world.
   */
  protected final Simulation simulation;
  
  public WorldBuilder(Simulation simulation) {
    this.simulation = simulation;
  }
  
  /**
   * Like the other accessors below, this reads the state from the simulation's current frame on
   * every call rather than caching it, so the result reflects whichever frame is current at that
   * moment.
   */
  public HungerState hunger() {
    return HungerState.get(simulation.getCurrentFrame());
  }
  
  public HydrationState hydration() {
    return HydrationState.get(simulation.getCurrentFrame());
  }
  
  /**
   * putRoom reaches room floors through this same lookup.
   */
  public RoomState room() {
    return RoomState.get(simulation.getCurrentFrame());
  }
  
  public EdibilityState edibility() {
    return EdibilityState.get(simulation.getCurrentFrame());
  }
  
  /**
   * setGoHandlerInAllDirections enumerates directions from this lookup.
   */
  public Directions directions() {
    return Directions.get(simulation.getCurrentFrame());
  }

  public StructureState structure() {
    return StructureState.get(simulation.getCurrentFrame());
  }
  
  /**
   * The noun is never placed against the room itself but against its floor. The floor is resolved
   * from the current frame, and a room with no floor throws IllegalStateException before any put
   * request is issued. The preposition relates the noun to the floor, e.g. Prepositions.on when
   * called from putInRoom.
   */
  public void putRoom(Noun noun, Preposition preposition, Noun roomNoun) {
    Noun floor = room().getFloor(roomNoun);
    if (floor == null) throw new IllegalStateException("putInRoom() expects the room to have a floor.");
    put(noun, preposition, floor);
  }
  
  /**
   * Shorthand for placing a noun on the room's floor; it fails the same way when the room has no
   * floor.
   */
  public void putInRoom(Noun noun, Noun roomNoun) {
    putRoom(noun, Prepositions.on, roomNoun);
  }
  
  /**
   * The reverse preposition is guessed from the forward one, and the four-argument version does
   * the rest.
   */
  public void putIntegral(Noun noun, Preposition preposition, Noun spot) {
    putIntegral(noun, preposition, Prepositions.guessInverseOf(preposition), spot);
  }
  
  /**
   * The put request is issued before the integral request, so the noun is positioned at the spot
   * first and then marked integral.
   */
  public void putIntegral(Noun noun, Preposition preposition, Preposition reversePreposition, Noun spot) {
    put(noun, preposition, reversePreposition, spot);
    StructureState.requestMakeIntegral(noun, simulation);
  }
  
  /**
   * The reverse relation comes from Prepositions.guessInverseOf; call the four-argument overload
   * to state it explicitly instead.
   */
  public void put(Noun noun, Preposition preposition, Noun spot) {
    put(noun, preposition, Prepositions.guessInverseOf(preposition), spot);
  }
  
  /**
   * Both the forward and reverse prepositions travel together in a single PositionState request.
   */
  public void put(Noun noun, Preposition preposition, Preposition reversePreposition, Noun spot) {
    PositionState.requestPut(noun,
                             preposition,
                             reversePreposition,
                             spot,
                             simulation);
  }
  
  /**
   * Creates a one-way exit leaving roomNoun1 in the given direction; nothing is registered on
   * roomNoun2 here. The opposite direction is looked up in the current frame and stored in the
   * link together with the target room. For example, an exit north from a hall carries south in
   * its link.
   */
  public void createExit(Noun roomNoun1,
                         SpacialRelationship direction,
                         Noun roomNoun2) {
    // Assume that the opposite direction should be generated.
    SpacialRelationship oppositeDirection = SpacialRelationships.getOppositeOf(direction, simulation.getCurrentFrame());
    // A new EmptyNoun is made on every call, so no two exits share a link noun.
    RoomExitLink roomExitLink = new RoomExitLink(new EmptyNoun(),
                                                 roomNoun2,
                                                 oppositeDirection);
    PositionState.requestPutExit(roomNoun1,
                                 direction,
                                 roomExitLink,
                                 simulation);
  }
  
  /**
   * The overloads from here to the SpacialRelationship forms turn a direction noun or a
   * preposition into a SpacialRelationship and delegate. The two-argument forms create and return
   * a new entrance noun; the three-argument forms register the caller's entrance and return
   * nothing.
   */
  public Noun createEntrance(Noun noun, Noun direction) {
    return createEntrance(noun, SpacialRelationship.of(direction));
  }
  
  public void createEntrance(Noun noun, Noun direction, Noun entranceNoun) {
    createEntrance(noun, SpacialRelationship.of(direction), entranceNoun);
  }
  
  public Noun createEntrance(Noun noun, Preposition preposition) {
    return createEntrance(noun, SpacialRelationship.of(preposition));
  }
  
  public void createEntrance(Noun noun, Preposition preposition, Noun entranceNoun) {
    createEntrance(noun, SpacialRelationship.of(preposition), entranceNoun);
  }
  
  /**
   * The caller keeps its own handle on the entrance noun, so it can pass it to later calls that
   * take an entrance, such as makeProvideMaxShade.
   */
  public void createEntrance(Noun noun, SpacialRelationship spacialRelationship, Noun entranceNoun) {
    PositionState.requestPutEntrance(noun,
                                     spacialRelationship,
                                     entranceNoun,
                                     simulation);
  }

  /**
   * The entrance is a fresh EmptyNoun created for this call.
   */
  public Noun createEntrance(Noun noun, SpacialRelationship spacialRelationship) {
    EmptyNoun entrance = new EmptyNoun();
    PositionState.requestPutEntrance(noun,
                                     spacialRelationship,
                                     entrance,
                                     simulation);
    // The returned noun is the same instance just passed to requestPutEntrance, so state attached
    // to it later applies to that entrance.
    return entrance;
  }
  
  /**
   * Converts the direction noun to a SpacialRelationship and delegates.
   */
  public void createExitAndEntranceToRoomAndFloor(Noun roomNoun1, Noun direction, Noun roomNoun2) {
    createExitAndEntranceToRoomAndFloor(roomNoun1, SpacialRelationship.of(direction), roomNoun2);
  }
  
  /**
   * Builds the link in three requests: the one-way exit from roomNoun1, then an entrance on
   * roomNoun2's floor and one on roomNoun2 itself, both facing the opposite direction. For
   * example, heading east from a cave into a tunnel adds entrances on the west side of the tunnel
   * and of its floor. Both entrances are fresh EmptyNouns whose handles are discarded.
   */
  public void createExitAndEntranceToRoomAndFloor(Noun roomNoun1, SpacialRelationship direction, Noun roomNoun2) {
    // Assume that the opposite direction should be generated.
    createExit(roomNoun1,
               direction,
               roomNoun2);

    // This is the same opposite lookup that createExit performs; it is computed again because
    // createExit returns nothing.
    SpacialRelationship oppositeDirection = SpacialRelationships.getOppositeOf(direction, simulation.getCurrentFrame());
    // The floor is read through RoomState in the current frame, the same lookup room() performs.
    Noun floor2 = RoomState.get(simulation.getCurrentFrame()).getFloor(roomNoun2);
    createEntrance(floor2,
                   oppositeDirection);
    createEntrance(roomNoun2,
                   oppositeDirection);
  }
  
  /** Makes person carry item */
  public void give(Noun person, Noun object) {
    InventoryState.requestAddItem(person, object, simulation);
  }
  
  /** Makes person wear item as category */
  public void wear(Noun person, Noun wearable, WearableCategory category) {
    InventoryState.requestWearItem(person, wearable, category, simulation);
  }
  
  public void addWaterDepth(Noun roomNoun, 
                            double depth) {
    // The depth is passed through unchanged to WaterState.requestAddDepth for this room.
    WaterState.requestAddDepth(roomNoun, depth, simulation);
  }
  
  public void makeIntegral(Noun noun) {
    StructureState.requestMakeIntegral(noun, simulation);
  }
  
  public void makeSurrounding(Preposition preposition, Noun noun) {
    StructureState.requestMakeSurrounding(noun, preposition, simulation);
  }
  
  public void setPassageFilter(Noun interfaceNoun, PassageFilter filter) {
    StructureState.requestSetPassageFilter(interfaceNoun, filter, simulation);
  }
  
  public void setTakeHandler(Noun noun, TakeHandler handler) {
    TakeableState.requestChange(noun, handler, simulation);
  }
  
  public void makeUntakeable(Noun noun, String message) {
    TakeableState.requestUntakeable(noun, message, simulation);
  }
  
  /**
   * Only the external visibility flag is affected; it is requested as false.
   */
  public void makeExternallyInvisible(Noun noun) {
    DescriptionState.requestSetExternallyVisible(noun, false, simulation);
  }
  
  public void makeProminent(Noun noun) {
    ProminenceState.requestSetProminent(noun, simulation);
  }
  
  /**
   * Unlike makeProminent, prominence here comes from a provider handed to ProminenceState; note
   * that this request takes the simulation as its first argument.
   */
  public void setProminent(Noun noun, ValueProvider<Boolean, Void> provider) {
    ProminenceState.requestSetProminenceProvider(simulation, noun, provider);
  }
  
  public void makeEdible(Noun noun, EdibleEffect effect) {
    EdibilityState.requestChange(noun, effect, simulation);
  }
  
  /**
   * EdibleEffectWithMessage bundles the message with the effect before the request.
   */
  public void makeEdible(Noun noun, String message, EdibleEffect effect) {
    EdibilityState.requestChange(noun, new EdibleEffectWithMessage(effect, message), simulation);
  }
  
  /**
   * CharacterBioEdibleEffect adapts the CharacterBioEffect into an EdibleEffect, and the message
   * is then wrapped around that.
   */
  public void makeEdible(Noun noun, String message, CharacterBioEffect effect) {
    EdibilityState.requestChange(noun, new EdibleEffectWithMessage(new CharacterBioEdibleEffect(effect), message), simulation);
  }
  
  /**
   * The wrapping is the same as in the CharacterBioEffect form of makeEdible. The result is then
   * wrapped again in EndlesslyEdibleEatHandler, so an eat handler rather than a plain effect
   * reaches EdibilityState.
   */
  public void makeEndlesslyEdible(Noun noun, String message, CharacterBioEffect effect) {
    EdibilityState.requestChange(noun, new EndlesslyEdibleEatHandler(new EdibleEffectWithMessage(new CharacterBioEdibleEffect(effect), message)), simulation);
  }
  
  /**
   * Drinking shares the edibility state. Each makeDrinkable forwards to the matching makeEdible,
   * so a drinkable noun is configured exactly like an edible one.
   */
  public void makeDrinkable(Noun noun, EdibleEffect effect) {
    makeEdible(noun, effect);
  }
  
  public void makeDrinkable(Noun noun, String message, CharacterBioEffect effect) {
    makeEdible(noun, message, effect);
  }
  
  public void makeEndlesslyDrinkable(Noun noun, String message, CharacterBioEffect effect) {
    makeEndlesslyEdible(noun, message, effect);
  }
  
  /**
   * Installs a caller-built EatHandler directly, the same kind of value makeEndlesslyEdible
   * passes.
   */
  public void setEatHandler(Noun noun, EatHandler eatHandler) {
    EdibilityState.requestChange(noun, eatHandler, simulation);
  }
  
  public void putScenery(Noun noun, Scenery scenery) {
    SceneryState.requestPut(noun, scenery, simulation);
  }
  
  public void addToolCapability(Noun tool, Capability capability) {
    ToolState.requestAddCapability(tool, capability, simulation);
  }
  
  public void addResourceCapability(Noun item, Capability capability) {
    ResourceState.requestAddCapability(item, capability, simulation);
  }
  
  /**
   * A fixed brightness; the overload below takes a provider that is given a Noun instead.
   */
  public void makeLightSource(Noun noun, double brightness) {
    LightState.requestSetBrightness(noun, brightness, simulation);
  }
  
  public void makeLightSource(Noun noun, ValueProvider<Double, Noun> brightnessProvider) {
    LightState.requestSetBrightness(noun, brightnessProvider, simulation);
  }
  
  public void setRainEffect(Noun noun, RainEffect effect) {
    RainEffectState.requestSetRainEffect(noun, effect, simulation);
  }
  
  /**
   * A new MaxShadeLightFilter is created per call and installed on the given entrance through
   * ShadeState.
   */
  public void makeProvideMaxShade(Noun entrance) {
    ShadeState.requestSetLightFilter(entrance, new MaxShadeLightFilter(), simulation);
  }
  
  /**
   * The multiplier is handed unchanged to a new MultiplierLightFilter for this entrance.
   */
  public void makeProvidePartialShade(Noun entrance, double multiplier) {
    ShadeState.requestSetLightFilter(entrance, new MultiplierLightFilter(multiplier), simulation);
  }
  
  /**
   * Converts the preposition and delegates; the handler redirects movement to goToSpot.
   */
  public void makeGoToSpot(Noun spot, Preposition preposition, Noun goToSpot) {
    makeGoToSpot(spot, SpacialRelationship.of(preposition), goToSpot);
  }
  
  public void makeGoToSpot(Noun spot, SpacialRelationship spacialRelationship, Noun goToSpot) {
    GoableState.requestChange(spot,
                              spacialRelationship,
                              new RedirectingGoHandler(goToSpot),
                              simulation);
  }
  
  /**
   * Unlike makeGoToSpot, the handler is a RedirectToRoomGoHandler aimed at a spot inside another
   * room, and the direction arrives as a noun.
   */
  public void makeGoToRoom(Noun spot, Noun direction, Noun spotInRoom) {
    GoableState.requestChange(spot,
                              SpacialRelationship.of(direction),
                              new RedirectToRoomGoHandler(spotInRoom),
                              simulation);
  }
  
  /**
   * The two setGoHandler overloads differ only in whether the relationship is built from a
   * direction noun or a preposition.
   */
  public void setGoHandler(Noun spot, Noun direction, GoHandler handler) {
    GoableState.requestChange(spot,
                              SpacialRelationship.of(direction),
                              handler,
                              simulation);
  }
  
  public void setGoHandler(Noun spot, Preposition preposition, GoHandler handler) {
    GoableState.requestChange(spot,
                              SpacialRelationship.of(preposition),
                              handler,
                              simulation);
  }
  
  /**
   * Takes the direction list from the current frame at call time and issues one request per
   * direction, all sharing the same handler instance. Directions that are not in that list when
   * this runs are not covered by this call.
   */
  public void setGoHandlerInAllDirections(Noun spot, GoHandler handler) {
    directions().getAll()
      .forEach(direction ->
        GoableState.requestChange(spot,
                                  SpacialRelationship.of(direction),
                                  handler,
                                  simulation));
  }
  
  public void makeBlockRain(Noun noun) {
    BlocksRainState.requestBlocksRain(noun, simulation);
  }
  
  public void makeWearable(Noun noun, WearableCategory category) {
    WearabilityState.requestWearable(noun, category, simulation);
  }
  
  public void setPutReceiver(Noun noun, PutReceiver handler) {
    PutReceiverState.requestSetHandler(noun, handler, simulation);
  }
  
  public void setUpdateable(Noun noun, Updateable updateable) {
    UpdateableState.requestSetUpdateable(noun,
                                         updateable,
                                         simulation);
  }
  
  /**
   * Unlike setUpdateable, no noun is attached, and the simulation is passed first.
   */
  public void createUpdateable(Updateable updateable) {
    UpdateableState.requestCreateUpdateable(simulation, updateable);
  }
  
  public void setPerceptionFilter(Noun noun, PerceptionFilter filter) {
    PerceptionFilterState.requestSetPerceptionFilter(noun, filter, simulation);
  }
  
  public void makeBlockPerception(Noun noun) {
    // A new BlocksPerceptionFilter is created for each noun.
    setPerceptionFilter(noun, new BlocksPerceptionFilter());
  }
  
  public void setTemperature(Noun noun, ValueProvider<FlexibleHeatUnit, Void> heatProvider) {
    TemperatureState.requestSetHeatProvider(simulation, noun, heatProvider);
  }
  
  /**
   * Wraps the fixed value in a provider lambda that ignores its noun, args and frame arguments and
   * always yields heatUnit, then reuses the provider overload.
   */
  public void setTemperature(Noun noun, FlexibleHeatUnit heatUnit) {
    setTemperature(noun, (noun1, args, frame) -> heatUnit);
  }
  
  public void setTemperatureEffect(Noun noun, TemperatureEffect filter) {
    TemperatureEffectState.requestSetEffect(simulation, noun, filter);
  }
  
  public void setNotWaiting(Noun noun) {
    WaitState.requestStopWaiting(noun, simulation);
  }
  
  /**
   * x and y are packed into a new Coordinates before the request.
   */
  public void setCoordinates(Noun noun, double x, double y) {
    CoordinateState.reqeustPut(noun, new Coordinates(x, y), simulation);
  }
  
  public void setUse(Noun noun, UseHandler use) {
    UseableState.requestSetUse(noun, use, simulation);
  }
  
  public void setTemperatureFilter(Noun noun, FlexibleHeatUnit deltaHeat) {
    TemperatureFilterState.requestSetTemperatureFilter(noun, deltaHeat, simulation);
  }
  
  public void setHealth(Noun noun, double health) {
    // Health is set through the request that records no cause for the change.
    HealthState.requestChangeWithoutCause(noun, health, simulation);
  }
  
  public void setEncumbrance(Noun noun, double encumbrance) {
    EncumbranceState.requestSet(noun, encumbrance, simulation);
  }
  
  public void setDropHandler(Noun noun, DropHandler handler) {
    DroppableState.requestChange(noun, handler, simulation);
  }
  
  public void makeDisappearWhenDropped(Noun noun) {
    // All nouns made to disappear share the single DisappearsDropHandler.INSTANCE.
    setDropHandler(noun, DisappearsDropHandler.INSTANCE);
  }
  
  /**
   * Delegates straight to simulation.update(); the builder keeps no state of its own besides the
   * simulation.
   */
  public void update() {
    simulation.update();
  }
}
