package com.belderex.textcraft.nlg;

import java.io.Serializable;

/**
 * Something that is part of generating a description.
 *
 * To keep things simple, NLG objects don't offer much beyond a standard toString() helper.
 */
public interface NlgObject extends Serializable {
}
