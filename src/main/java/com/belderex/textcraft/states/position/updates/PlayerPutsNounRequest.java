package com.belderex.textcraft.states.position.updates;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.goability.GoHandler;
import com.belderex.textcraft.states.goability.GoableState;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.PositionUpdateRequest;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.putreceiver.DefaultPutReceiver;
import com.belderex.textcraft.states.putreceiver.PutReceiver;
import com.belderex.textcraft.states.putreceiver.PutReceiverState;
import com.belderex.textcraft.states.structure.PassageFilter;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.takeable.DefaultTakeHandler;
import com.belderex.textcraft.states.takeable.TakeHandler;
import com.belderex.textcraft.states.takeable.TakeableState;

import java.util.List;

public class PlayerPutsNounRequest implements PositionUpdateRequest {
  
  private final String verb;
  private final Player player;
  private final Noun nounToPut;  // noun to be placed
  private final Preposition preposition;
  private final Preposition reversePreposition;
  private final Noun spotToPutIt;  // noun where it should be placed
  /**
   * This is always null. It is passed as the tool to every take handler call.
   */
  private final Noun tool = null;   // null for now
  
  public PlayerPutsNounRequest(Player player, Noun nounToPut, Preposition preposition, Noun spotToPutIt) {
    this("put", player, nounToPut, preposition, spotToPutIt);
  }
  
  public PlayerPutsNounRequest(String verb, Player player, Noun nounToPut, Preposition preposition, Noun spotToPutIt) {
    this.verb = verb;
    this.player = player;
    this.nounToPut = nounToPut;
    this.preposition = preposition;
    // The reverse preposition is always guessed from the forward one; callers cannot supply it.
    this.reversePreposition = Prepositions.guessInverseOf(preposition);
    this.spotToPutIt = spotToPutIt;
  }
  
  /**
   * For the receiver, this method calls PutReceiver.handlePut and
   * records it in the state.
   * 
   * It relies on the TakeableState to understand how taking could
   * result in multiple things. 
   */
  @Override
  public void apply(PositionStateBuilder partialState, Simulation simulation) {
    
    Frame frame = simulation.getCurrentFrame();
    TakeHandler takeHandler = TakeableState.get(frame).get(nounToPut);
    // With no registered take handler, a fresh DefaultTakeHandler is used.
    if (takeHandler == null) takeHandler = new DefaultTakeHandler();
    
    // Confirm that the thing to be put there is available
    if (!takeHandler.isProducible(player, nounToPut, tool, frame)) {
      // If the noun can't be produced, the take handler reports it and nothing is placed.
      takeHandler.onNotProducible(player, nounToPut, tool, simulation, partialState);
      return;
    }
    
    // The putting direction must have an entrance
    SpacialRelationship spacialRelationship = SpacialRelationship.of(preposition);
    // Without an entrance in the preposition's relationship, nothing is placed. The refusal names
    // the requested noun, not any produced item.
    Noun entrance = PositionState.get(frame).getEntrance(spotToPutIt, spacialRelationship);
    if (entrance == null) {
      notifyPlayerCannotPut(simulation, nounToPut);
      return;
    }
    
    // Get the real thing to be put there
    GoHandler goHandler = GoableState.get(frame).getGoHandler(spotToPutIt, spacialRelationship);
    NounPhrase theSpotPerception = NounPhraseWithArticle.the(spotToPutIt.getDefaultPerception(frame));
    // A go handler may redirect the put to another noun, and that noun receives it. Messages still
    // name the spot the player gave.
    Noun actualSpotToPutIt = goHandler == null ? spotToPutIt : goHandler.getPlaceToGo(spotToPutIt, spacialRelationship, frame);
    
    // The passage must be free of structure blockages
    List<Noun> thingsToPut = takeHandler.willProduce(player, nounToPut, tool, simulation, partialState);
    // One filter, taken from the entrance, is checked for each produced thing. Some things may
    // pass and others not, and each gets its own message.
    PassageFilter passageFilter = StructureState.get(frame).getPassageFilter(entrance);
    thingsToPut.forEach(thing -> {
      if (passageFilter.onPassage(entrance, thing, frame)) {
        NounPhrase theThingPerception = NounPhraseWithArticle.the(thing.getDefaultPerception(frame));
        PlayerNotificationEvent.post(player, simulation, "You "+verb+" "+theThingPerception+" "+preposition+" "+theSpotPerception+".");
        // The receiver is looked up again for every thing that passes, falling back to a new
        // DefaultPutReceiver.
        PutReceiver putReceiver = getPutReceiver(actualSpotToPutIt, frame);
        putReceiver.handlePut(thing, preposition, reversePreposition, player, partialState, simulation, actualSpotToPutIt);
      } else {
        notifyPlayerCannotPut(simulation, thing);
      }
    });
    
  }
  
  private PutReceiver getPutReceiver(Noun spot, Frame frame) {
    PutReceiver handler = PutReceiverState.get(frame).getHandler(spot);
    if (handler != null) return handler;
    return new DefaultPutReceiver();
  }
  
  /**
   * This is used both for refusing the whole request and for refusing a single produced item.
   * specificNoun is the one named. If the put took it out of the player's inventory, it goes back there.
   */
  private void notifyPlayerCannotPut(Simulation simulation, Noun specificNoun) {
    Frame frame = simulation.getCurrentFrame();
    if (InventoryState.getItemList(player, frame).contains(specificNoun))
      InventoryState.requestAddItemWithoutNotifying(player, specificNoun, simulation);
    NounPhrase theThingPerception = NounPhraseWithArticle.the(specificNoun.getDefaultPerception(frame));
    NounPhrase theSpotPerception = NounPhraseWithArticle.the(spotToPutIt.getDefaultPerception(frame));
    PlayerNotificationEvent.post(player, simulation, "You cannot "+verb+" "+theThingPerception+" "+preposition+" "+theSpotPerception+".");
  }
  
}
