/*
 * Shared pronoun noun phrases, each with its singular form, plural form and person. The class
 * can't be instantiated.
 */
package com.belderex.textcraft.nlg;

public final class Pronouns {

    public static final NounPhrase You = SimpleNounPhrase.builder()
            .setSingular("you")
            .setPlural("you all")
            .setPerson(Person.SecondPerson)
            .build();

    public static final NounPhrase it = SimpleNounPhrase.builder()
            .setSingular("it")
            .setPlural("they")
            .setPerson(Person.ThirdPerson)
            .build();

    public static final NounPhrase that = SimpleNounPhrase.builder()
            .setSingular("that")
            .setPlural("those")
            .setPerson(Person.ThirdPerson)
            .build();
    
    /**
     * Built by Nlg.autoNounPhrase, with the same string "there" passed for both arguments.
     */
    public static final NounPhrase there = Nlg.autoNounPhrase("there","there");
    
    private Pronouns() {
        
    }
}
