package com.belderex.textcraft.utils;

/**
 * Lets extending classes be made immutable and check their mutability state.
 *
 */
public abstract class Lockable {

    /**
     * One-way flag: nothing here resets it once set.
     */
    private boolean isImmutable = false;
    
    public void setImmutable() {isImmutable = true;}
    
    public void requireMutable() {
        if (isImmutable) throw new MutabilityViolationException();
    }
    
    public void requireImmutable() {
        if (!isImmutable) throw new MutabilityViolationException();
    }

}
