/*
 * Unchecked exception that Lockable throws when a mutability requirement fails.
 */
package com.belderex.textcraft.utils;

public class MutabilityViolationException extends RuntimeException {

    public MutabilityViolationException() {}
    public MutabilityViolationException(String msg) {super(msg);}
    
}
