/*
 * Queued inventory change that, when InventoryState applies it, gives each item to the person. If
 * notification is on, it also posts a TakeObjectEvent whose text is rendered per perceiver as a
 * sentence saying you take a plus the item as that perceiver perceives it. The create factories
 * turn notification on, createNoNotify turns it off, and post queues a single-item request
 * straight onto the simulation.
 */
package com.belderex.textcraft.states.inventory;

import com.belderex.textcraft.events.inventory.TakeObjectEvent;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Pronouns;
import com.belderex.textcraft.nlg.Verbs;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

import java.util.ArrayList;
import java.util.Collection;

public final class InventoryAddItemsRequest implements InventoryStateChangeRequest {
    private final Noun person;
    /**
     * Stored as passed by the collection factory, not copied.
     */
    private final Collection<Noun> items;
    private final boolean notify;

    private InventoryAddItemsRequest(Noun person, Collection<Noun> items, boolean notify) {
        this.items = items;
        this.person = person;
        this.notify = notify;
    }

    public static InventoryAddItemsRequest create(Noun person, Noun item) {
        Collection<Noun> items = new ArrayList<>();
        items.add(item);
        return new InventoryAddItemsRequest(person, items, true);
    }

    public static InventoryAddItemsRequest createNoNotify(Noun person, Noun item) {
        Collection<Noun> items = new ArrayList<>();
        items.add(item);
        return new InventoryAddItemsRequest(person, items, false);
    }

    public static InventoryAddItemsRequest create(Noun person, Collection<Noun> items) {
        return new InventoryAddItemsRequest(person, items, true);
    }

    @Override
    public void apply(InventoryState.Builder builder, Simulation simulation) {
        Frame frame = simulation.getCurrentFrame();
        for(Noun item : items) {
            // Give and event alternate per item, so a three-item request with notification yields
            // three take events in the collection's iteration order.
            builder.give(person, item);
            if(notify)
                simulation.postEvent(new TakeObjectEvent(person, item, (event, perceiver, channel, frame1) ->
                        Nlg.simpleSentence(Pronouns.You, Verbs.take, NounPhraseWithArticle.a(event.getObject().asPerceivedBy(perceiver, frame1, channel)))
                ));
        }
    }

    public static void post(Player player, Noun objectToAdd, Simulation simulation) {
        ArrayList<Noun> objects = new ArrayList<>();
        objects.add(objectToAdd);
        // Same as requesting create(player, objectToAdd); a Player is passed where a Noun is
        // expected.
        simulation.requestStateChange(InventoryState.class, new InventoryAddItemsRequest(player, objects, true));
    }
}
