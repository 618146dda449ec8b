/*
 * Package-private contract for verbose sentences that depend only on perceiver and channel.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

interface IHasAsVerboselyPerceivedBy {
    Sentences asVerboselyPerceivedBy(Noun perceiver, PerceptionChannel channel);
}
