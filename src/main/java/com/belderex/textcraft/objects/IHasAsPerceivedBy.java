/*
 * Package-private single-method contract for a short phrase that depends only on perceiver and
 * channel.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

@FunctionalInterface
interface IHasAsPerceivedBy {
    NounPhrase asPerceivedBy(Noun perceiver, PerceptionChannel channel);
}
