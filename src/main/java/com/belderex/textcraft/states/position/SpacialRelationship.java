/*
 * Value type used as the key in the exit and entrance maps. Each instance holds exactly one of a
 * direction noun or a preposition, which the private constructor and the null-checking factories
 * ensure. Accessors throw IllegalStateException when asked for the kind the instance does not
 * hold. equals and hashCode compare both fields, so two instances built from equal prepositions
 * are the same map key and match during path clipping.
 */
package com.belderex.textcraft.states.position;

import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.simulation.Noun;

import java.io.Serializable;
import java.util.Objects;

/**
 * Holds either a direction Noun or a Preposition, describing the physical
 * relationship between an entrance and an exit.
 */
public final class SpacialRelationship implements Serializable {
    private final Noun direction;
    private final Preposition preposition;

    private SpacialRelationship(Noun direction, Preposition preposition) {
        this.direction = direction;
        this.preposition = preposition;
    }

    public boolean isDirection() {
        return direction != null;
    }

    public boolean isPreposition() {
        // Defined as not holding a direction, so it relies on the factories always setting exactly
        // one field.
        return !isDirection();
    }

    public Noun getDirection() {
        if (isDirection()) {
            return direction;
        }
        throw new IllegalStateException("getDirection() called on SpacialRelationship representing preposition.");
    }

    public Preposition getPreposition() {
        if (isPreposition()) {
            return preposition;
        }
        throw new IllegalStateException("getPreposition() called on SpacialRelationship representing direction.");
    }

    public static SpacialRelationship of(Noun direction) {
        // Rejects null with NullPointerException, as the preposition overload does.
        Objects.requireNonNull(direction);
        return new SpacialRelationship(direction, null);
    }

    public static SpacialRelationship of(Preposition preposition) {
        Objects.requireNonNull(preposition);
        return new SpacialRelationship(null, preposition);
    }

    public static SpacialRelationship ofOrNull(Preposition preposition) {
        // Null in gives null out, so a missing preposition becomes a missing relationship instead
        // of an exception.
        if (preposition == null) {
            return null;
        }
        return new SpacialRelationship(null, preposition);
    }

    @Override
    public String toString() {
        return isDirection() ? direction.toString() : preposition.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SpacialRelationship that = (SpacialRelationship) o;

        // Both fields must be equal, with two nulls counting as equal.
        if (direction != null ? !direction.equals(that.direction) : that.direction != null) {
            return false;
        }
        return preposition != null ? preposition.equals(that.preposition) : that.preposition == null;
    }

    @Override
    public int hashCode() {
        // Mixes both field hashes with a factor of 31. Since equals compares the same two fields,
        // equal instances always hash alike.
        int result = direction != null ? direction.hashCode() : 0;
        result = 31 * result + (preposition != null ? preposition.hashCode() : 0);
        return result;
    }
}
