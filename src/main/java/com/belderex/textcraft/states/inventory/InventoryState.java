/*
 * Per-frame snapshot of who carries, wields and wears which nouns, keyed by the owning noun. Each
 * update copies the current state into a Builder, lets every queued InventoryStateChangeRequest
 * edit that builder in the order the simulation returns them, and builds the next state. Static
 * readers look the state up from a Frame. The request methods only queue changes, which take
 * effect at the next updateState rather than immediately.
 */
package com.belderex.textcraft.states.inventory;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.StateChangeRequest;
import com.belderex.textcraft.states.encumbrance.EncumbranceState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.wearabililty.WearableCategory;
import com.belderex.textcraft.text.DebugInfoBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public final class InventoryState implements State {

    /**
     * An owner with no entry is treated as having an empty inventory.
     */
    private final Map<Noun, Inventory> inventoryMap = new HashMap<>();
    /**
     * Owner to wielded item; no key means nothing is wielded.
     */
    private final Map<Noun, Noun> wieldMap;
    /**
     * Wearer to category to item; the same item may fill several categories of one wearer.
     */
    private final Map<Noun, Map<WearableCategory,Noun>> wearableMap;

    public InventoryState(Builder builder) {
        // Each inventory builder is built here, while the wield map and each inner wear map are
        // copied so later edits to the builder's maps do not change this state.
        builder.inventoryMap.keySet().forEach(noun -> {
            Inventory invForNoun = builder.inventoryMap.get(noun).build();
            inventoryMap.put(noun, invForNoun);
        });

        wieldMap = new HashMap<>();
        wieldMap.putAll(builder.wieldMap);

        wearableMap = new HashMap<>();
        builder.wearableMap.forEach((noun, map) -> {
            HashMap<WearableCategory,Noun> newMap = new HashMap<>();
            newMap.putAll(map);
            wearableMap.put(noun, newMap);
        });
    }

    public static InventoryState get(Frame frame){
        // Looks the state up by class and casts it; a value of another type under that key would
        // throw ClassCastException.
        return (InventoryState) frame.states.get(InventoryState.class);
    }

    /**
     * Gets a noun's personal inventory.
     * Does not include non-integral descendant items of those objects.
     */
    public Inventory get(Noun noun){
        Inventory maybeInventory = inventoryMap.get(noun);
        // The empty inventory made here is not stored, so getContainingInventory never finds it.
        if(maybeInventory == null)
            return Inventory.createEmpty(noun);
        return maybeInventory;
    }

    /**
     * Gets the item that a noun is wielding. Can be null.
     */
    public Noun getWieldedItem(Noun noun) {
        return wieldMap.get(noun);
    }

    public boolean isWielding(Noun noun) {
        return wieldMap.containsKey(noun);
    }

    /**
     * If an item is in an inventory, or if one of its ancestral parents is in an inventory, return true.
     */
    public static boolean isInInventory(Noun owner, Noun noun, Frame frame) {
        Inventory inventory = get(frame).get(owner);
        // The set starts with the direct items and gains each item's non-integral descendants, so
        // nested contents count as carried.
        Set<Noun> inventoryItems = new HashSet<>(inventory.getItems());
        PositionState positionState = PositionState.get(frame);
        for(Noun item : inventory.getItems()) {
            List<Noun> nonintegralDescendents = StructureState.getNonintegralDescendents(item, frame, positionState);
            if(nonintegralDescendents != null) inventoryItems.addAll(nonintegralDescendents);
        }

        // early out for inventory empty case
        if(inventoryItems.isEmpty())
            return false;

        Noun currNoun = noun;
        // Walks up the position parent chain from the noun; for example a coin in a pouch inside a
        // carried bag reaches the bag and returns true. The loop ends only when getParent returns
        // null.
        while(currNoun != null) {
            if(inventoryItems.contains(currNoun)) return true;
            currNoun = positionState.getParent(currNoun);
        }
        return false;
    }

    /**
     * Get the inventory that directly contains this object.
     * Null if the noun is not contained in an inventory
     */
    public static Inventory getContainingInventory(Noun noun, Frame frame) {
        // Linear scan over every inventory that checks direct items only; if two inventories list
        // the noun, whichever the HashMap iteration reaches first wins.
        for(Inventory inv : get(frame).inventoryMap.values())
            if(inv.getItems().contains(noun))
                return inv;
        return null;
    }

    public static boolean isInAnInventory(Noun noun, Frame frame) {
        return getContainingInventory(noun, frame) != null;
    }

    public static Map<WearableCategory,Noun> getWornItemsMap(Noun noun, Frame frame) {
        // Null when the noun wears nothing.
        return get(frame).wearableMap.get(noun);
    }

    public static Collection<Noun> getWornItems(Noun noun, Frame frame) {
        Map<WearableCategory,Noun> map = getWornItemsMap(noun, frame);
        // Returns the stored map's live values view when present, otherwise a fresh empty list.
        return map == null ? new ArrayList<>() : map.values();
    }

    /**
     * Gets the object or person that contains this item.
     * If the item is not contained in a person's inventory, the item itself is returned.
     */
    public static Noun getLocation(Noun item, Frame frame) {
        Inventory inv = getContainingInventory(item, frame);
        if(inv == null)
            return item;
        // For example a sword held by a guard returns the guard, while a sword on the floor
        // returns the sword itself.
        return inv.getOwner();
    }

    @Override
    public State updateState(Simulation simulation) {
        InventoryState.Builder builder = InventoryState.builder(this);
        List<InventoryStateChangeRequest> reqs = getRequests(simulation);
        // Requests share one builder, so each sees the edits of those applied before it. A give
        // followed by a discard of the same item cancels out in the item list, while a discard
        // followed by a give leaves the item carried.
        reqs.forEach(req -> req.apply(builder, simulation));
        return builder.build();
    }

    @Override
    public String getDebugInfo(Noun noun, Frame frame) {
        DebugInfoBuilder builder = new DebugInfoBuilder(InventoryState.class);
        // Shows null items for an owner with no entry, and encumbrance is added only when an entry
        // exists.
        builder.addLine("items", inventoryMap.get(noun));
        builder.addLine("wielding", getWieldedItem(noun));
        builder.addLine("wearing", wearableMap.get(noun));

        Inventory containingInventory = getContainingInventory(noun, frame);
        if(containingInventory != null) builder.addLine("inInventoryOf", containingInventory.getOwner());

        if(inventoryMap.get(noun) != null) builder.addLine("encumbrance", getEncumbrance(noun, frame));
        return builder.toString();
    }

    /**
     * The total encumbrance across all items in inventory, not including what owner is wearing.
     */
    public static double getEncumbrance(Noun owner, Frame frame) {
        EncumbranceState encumbranceState = EncumbranceState.get(frame);
        InventoryState inventoryState = InventoryState.get(frame);
        // Worn items are left out of the sum; for example a carried sword of 3 and a worn cloak of
        // 2, both in the item list, give 3.
        Collection<Noun> wornItems = getWornItems(owner, frame);
        return inventoryState
                .get(owner)
                .getItems()
                .stream()
                .filter(item -> !wornItems.contains(item))
                .mapToDouble(item -> encumbranceState.get(item, null, frame))
                .sum();
    }


    public static void requestRemoveItem(Noun player, Noun item, Simulation simulation) {
        InventoryRemoveItemsRequest.post(player, item, simulation);
    }

    /**
     * Puts item in person inventory and notifies player with event
     */
    public static void requestAddItem(Noun player, Noun item, Simulation simulation) {
        // Queued with notification, so a take event is posted when the request is applied.
        simulation.requestStateChange(InventoryState.class, InventoryAddItemsRequest.create(player, item));
    }

    /**
     * Like requestAddItem, but no notify
     */
    public static void requestAddItemWithoutNotifying(Noun player, Noun item, Simulation simulation) {
        simulation.requestStateChange(InventoryState.class, InventoryAddItemsRequest.createNoNotify(player, item));
    }

    public static void requestWearItem(Noun player, Noun item, WearableCategory category, Simulation simulation) {
        // Only queues the request; the item is neither checked against the inventory nor removed
        // from it.
        simulation.requestStateChange(InventoryState.class, new InventoryWearItemRequest(player, item, category));
    }

    public static void requestRemoveWearable(Noun player, Noun item, Simulation simulation) {
        simulation.requestStateChange(InventoryState.class, new InventoryRemoveWearableRequest(player, item));
    }

    private List<InventoryStateChangeRequest> getRequests(Simulation simulation) {
        List<StateChangeRequest> reqs = simulation.getStateChangeRequests(InventoryState.class);
        // When no requests are queued for this state, an empty list is returned rather than null.
        if(reqs == null) return new ArrayList<>();
        return reqs
                .stream()
                .map(obj -> (InventoryStateChangeRequest) obj)
                .collect(Collectors.toList());
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder builder(InventoryState inventoryState) {
        return new Builder(inventoryState);
    }

    private static Map<WearableCategory, Noun> getOrCreateWearableMap(Noun who, Map<Noun,Map<WearableCategory,Noun>> wearableMap) {
        // Creates and stores an empty category map on first use, so the returned map is the one
        // held in the passed map.
        Map<WearableCategory,Noun> map = wearableMap.get(who);
        if(map == null) {
            map = new HashMap<>();
            wearableMap.put(who, map);
        }
        return map;
    }

    /**
     * Gets a list of items belonging to a noun. May be empty, but is never null.
     */
    public static List<Noun> getItemList(Noun noun, Frame frame) {
        // get never returns null, so the result is a fresh list that is empty for an owner with no
        // entry.
        Inventory inventory = InventoryState.get(frame).get(noun);
        if(inventory == null)
            return new ArrayList<>();
        return new ArrayList<>(inventory.getItems());
    }

    public static class Builder {
        private final Map<Noun, Inventory.Builder> inventoryMap = new HashMap<>();
        private final Map<Noun, Noun> wieldMap = new HashMap<>();
        private final Map<Noun, Map<WearableCategory,Noun>> wearableMap = new HashMap<>();

        private Builder() {}

        private Builder(InventoryState inventoryState) {
            // Each inventory is wrapped in a builder that copies its items, so edits here leave
            // the source state unchanged.
            inventoryState.inventoryMap.entrySet().forEach(entry -> inventoryMap.put(entry.getKey(), Inventory.builder(entry.getValue())));
            wieldMap.putAll(inventoryState.wieldMap);

            inventoryState.wearableMap.forEach((noun, map) -> {
                HashMap<WearableCategory,Noun> newMap = new HashMap<>();
                newMap.putAll(map);
                wearableMap.put(noun, newMap);
            });
        }

        public Builder give(Noun who, Noun what) {
            // An owner's inventory is created on first give; giving the same item twice lists it
            // twice.
            if(!inventoryMap.containsKey(who)) {
                inventoryMap.put(who, Inventory.builder(who));
            }
            inventoryMap.get(who).addItem(what);
            return this;
        }

        public Builder discard(Noun who, Noun what) {
            // Works even for an owner with no inventory entry: it still unwields and takes off the
            // item if either applies.
            if (inventoryMap.containsKey(who)) inventoryMap.get(who).removeItem(what);
            if (wieldMap.get(who) == what) unWield(who);
            remove(who, what);
            return this;
        }

        public Builder wield(Noun who, Noun what) {
            // Replaces any item already wielded; membership in the inventory is not checked.
            wieldMap.put(who, what);
            return this;
        }

        public Builder unWield(Noun who) {
            wieldMap.remove(who);
            return this;
        }

        public Builder wear(Noun who, WearableCategory category, Noun what) {
            Map<WearableCategory,Noun> map = getOrCreateWearableMap(who, wearableMap);
            // Replaces whatever the wearer had in that category.
            map.put(category, what);
            return this;
        }

        /**
         * Remove an item from anywhere it is being worn
         */
        public Builder remove(Noun who, Noun what) {
            Map<WearableCategory,Noun> map = wearableMap.get(who);
            if(map == null) return this;
            if(!map.containsValue(what)) return this;

            // When the item sits in several categories, one call clears all of them.
            List<WearableCategory> categories = new ArrayList<>();
            for(WearableCategory cat : map.keySet())
                if(map.get(cat).equals(what))
                    categories.add(cat);

            // Matching categories are gathered first and removed afterwards, since removing keys
            // while looping over the key set would throw ConcurrentModificationException.
            map.keySet().removeAll(categories);
            return this;
        }

        public InventoryState build() {
            return new InventoryState(this);
        }
    }
}
