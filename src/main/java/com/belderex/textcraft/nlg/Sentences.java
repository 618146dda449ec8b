/*
 * Marker type for sentence text; it only extends NlgObject.
 */
package com.belderex.textcraft.nlg;

public interface Sentences extends NlgObject {
}
