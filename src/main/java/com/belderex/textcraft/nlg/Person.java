package com.belderex.textcraft.nlg;

/** 
 * A grammatical person (first-, second-, or third-person) for use with verb or noun phrases.
 */
public enum Person {
    FirstPerson,  // roughly equal to: I, myself, we, ourselves
    SecondPerson, // roughly equal to: you, yourself
    ThirdPerson   // roughly equal to: he, she, it
}
