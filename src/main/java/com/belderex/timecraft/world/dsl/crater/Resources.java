/*
 * Factory methods that build a new item noun on every call for the crater: flerovium shards, plain
 * and radioactive, and sand. Each gets an encumbrance, and the shards also get resource
 * capabilities that other code tests for, such as the core entrance filter in Rooms.
 */
package com.belderex.timecraft.world.dsl.crater;

import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.timecraft.capabilities.ResourceCapabilities;
import com.belderex.timecraft.world.constants.Encumbrances;

public class Resources extends Crater {

    public Resources(Simulation simulation) {
        super(simulation);
    }

    public Noun fleroviumShard() {
        // The noun is built from a full description sentence followed by further phrasing strings
        // for the same shard.
        Noun obj = SimpleNoun.auto(
                "A metalic green-grey shard of flerovium-298.",
                "a metalic green-grey shard of flerovium-298",
                "flerovium-298",
                "a metalic green grey shard of flerovium-298",
                "flerovium-298",
                "a metalic green-grey shard of flerovium",
                "flerovium",
                "a metalic green grey shard of flerovium",
                "flerovium",
                "shard",
                "shards");
        setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);
        addResourceCapability(obj, ResourceCapabilities.FLEROVIUM);
        return obj;
    }

    public Noun radioactiveFleroviumShard() {
        Noun obj = SimpleNoun.auto(
                "A radioactive metalic green-grey shard of flerovium-298.",
                "a radioactive  green-grey shard of flerovium-298",
                "flerovium-298",
                "a radioactive metalic green grey shard of flerovium-298",
                "flerovium-298",
                "a radioactive metalic green-grey shard of flerovium",
                "flerovium",
                "a radioactive metalic green grey shard of flerovium",
                "flerovium",
                "shard",
                "shards");
        setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);
        addResourceCapability(obj, ResourceCapabilities.FLEROVIUM);
        // This shard carries FLEROVIUM as well as RADIOACTIVE_FLEROVIUM, so a check that requires
        // only FLEROVIUM, like the core entrance filter in Rooms, finds that capability on both
        // kinds of shard.
        addResourceCapability(obj, ResourceCapabilities.RADIOACTIVE_FLEROVIUM);
        return obj;
    }

    /**
     * Sand gets no capability; the crater floor's take handler calls this once per take, so every
     * take returns a separate new noun.
     */
    public Noun sand() {
        Noun obj = SimpleNoun.auto(
                "Generic brownish sand.  There's very little to remark upon.",
                "desert sand",
                "sands");
        setEncumbrance(obj, Encumbrances.HAND_SIZED);
        return obj;
    }

}
