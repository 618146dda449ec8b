/*
 * The mutable form of DescriptionState used during updateState: each setter first calls
 * requireMutable, and build freezes this same object and returns it, so writes after build are
 * rejected.
 */
package com.belderex.textcraft.states.description;

import com.belderex.textcraft.simulation.Noun;

public final class DescriptionStateBuilder extends DescriptionState {

    public DescriptionStateBuilder() {
    }

    public DescriptionStateBuilder(DescriptionState prototype) {
        describeChildrenInOverviewMap.putAll(prototype.describeChildrenInOverviewMap);
        isExternallyPerceivableMap.putAll(prototype.isExternallyPerceivableMap);
    }

    public void describeChildrenInOverview(Noun subject) {
        requireMutable();
        describeChildrenInOverviewMap.put(subject, true);
    }

    public void setExternallyVisible(Noun subject, boolean visible) {
        requireMutable();
        isExternallyPerceivableMap.put(subject, visible);
    }

    /**
     * No copy is made; the built state is this object, now locked.
     */
    public DescriptionState build() {
        setImmutable();
        return this;
    }

}
