/*
 * Holds one owner's list of item nouns, created only through a Builder that starts either empty
 * for an owner or as a copy of an existing inventory and is then edited with add and remove calls
 * before build.
 */
package com.belderex.textcraft.states.inventory;

import com.belderex.textcraft.simulation.Noun;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Inventory implements Serializable {
    private final Noun owner;
    private final List<Noun> items;

    private Inventory(Builder builder) {
        // A null owner fails here with NullPointerException, so createEmpty(null) throws.
        this.owner = Objects.requireNonNull(builder.owner);
        this.items = Objects.requireNonNull(builder.items);
    }

    public List<Noun> getItems() {
        // Returns a fresh copy, so callers editing the result leave this inventory unchanged.
        return new ArrayList<>(items);
    }

    public Noun getOwner() {
        return owner;
    }

    public static Inventory createEmpty(Noun owner) {
        return builder(owner).build();
    }

    public static Builder builder(Noun owner) {
        return new Builder(owner);
    }

    public static Builder builder(Inventory inventory) {
        return new Builder(inventory);
    }

    /**
     * Debugging string
     */
     @Override
    public String toString() {
        return items.toString();
    }

    public static class Builder {
        private final Noun owner;
        private final List<Noun> items = new ArrayList<>();

        private Builder(Noun owner) {
            this.owner = owner;
        }

        private Builder(Inventory inventory) {
            this.owner = inventory.owner;
            // Items go into this builder's own list, so edits here do not reach the source
            // inventory.
            this.items.addAll(inventory.items);
        }

        public Builder addItem(Noun item) {
            items.add(item);
            return this;
        }

        public Builder removeItem(Noun item) {
            // Removes one matching occurrence by equals; an absent item is ignored.
            items.remove(item);
            return this;
        }

        public Inventory build() {
            return new Inventory(this);
        }
    }
}
