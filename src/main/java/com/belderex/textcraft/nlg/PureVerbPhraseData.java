/*
 * Stores the second and third person forms of a verb phrase, singular and plural, and returns the
 * one that fits a given person and number.
 */
package com.belderex.textcraft.nlg;

import java.io.Serializable;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/** Serializable holder of the conjugated forms used by {@link PureVerbPhrase}.
 */
class PureVerbPhraseData implements Serializable {

    private final String secondPersonSingular;
    private final String secondPersonPlural;
    private final String thirdPersonSingular;
    private final String thirdPersonPlural;

    PureVerbPhraseData(String secondPersonSingular, String secondPersonPlural, String thirdPersonSingular, String thirdPersonPlural) {
        this.secondPersonSingular = secondPersonSingular;
        this.secondPersonPlural = secondPersonPlural;
        this.thirdPersonSingular = thirdPersonSingular;
        this.thirdPersonPlural = thirdPersonPlural;
    }

    /**
     * Chooses by person first, then by number; for example, ThirdPerson with Plural returns
     * thirdPersonPlural. FirstPerson, or a null person or number, matches no branch and reaches
     * the exception below.
     */
    String getString(Person person, Number number) {
        if (person == Person.SecondPerson) {
            if (number == Number.Singular) {
                return secondPersonSingular;
            } else if (number == Number.Plural) {
                return secondPersonPlural;
            }
        } else if (person == Person.ThirdPerson) {
            if (number == Number.Singular) {
                return thirdPersonSingular;
            } else if (number == Number.Plural) {
                return thirdPersonPlural;
            }
        }

        throw new NotImplementedException();
    }
}
