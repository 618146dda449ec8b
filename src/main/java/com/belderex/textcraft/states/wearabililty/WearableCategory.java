/*
 * Body slots a noun can be assigned to in WearabilityState.
 */
package com.belderex.textcraft.states.wearabililty;

public enum WearableCategory {
    HEADWEAR,
    GLOVES,
    TORSO,
    BELT,
    PANTS,
    SHOES
}
