package com.belderex.textcraft.nlg;

/**
 * A clause that usually expresses a condition or circumstance.
 */
public interface AdverbialClause extends NlgObject {
}
