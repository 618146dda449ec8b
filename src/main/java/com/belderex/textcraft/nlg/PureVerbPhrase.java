/*
 * A verb phrase with four fixed conjugated forms, kept in one shared data object. The person and
 * number choose which form toString returns.
 */
package com.belderex.textcraft.nlg;

public class PureVerbPhrase implements VerbPhrase {

    private final PureVerbPhraseData data;
    private final Number number;
    private final Person person;

    public PureVerbPhrase(String secondPersonSingular, String secondPersonPlural, String thirdPersonSingular, String thirdPersonPlural){
        this.data = new PureVerbPhraseData(secondPersonSingular,secondPersonPlural,thirdPersonSingular,thirdPersonPlural);
        // A new phrase starts as second person singular.
        this.number = Number.Singular;
        this.person = Person.SecondPerson;
    }

    PureVerbPhrase(PureVerbPhraseData data, Person person, Number number) {
        this.data = data;
        this.number = number;
        this.person = person;
    }
    
    @Override
    public String toString() {
        return data.getString(person,number);
    }

    @Override
    public VerbPhrase as(Person person, Number number) {
        // The new phrase shares the same data. For example, forms ("are","are","is","are") taken
        // as third person singular render "is".
        return new PureVerbPhrase(data,person,number);
    }
}
