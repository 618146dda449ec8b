/*
 * String constants for the English articles and helpers to recognise them and choose "a" or "an".
 * Matching is exact and case-sensitive, so "A" or "The" are not recognised as articles.
 */
package com.belderex.textcraft.nlg;

public final class Articles {

    public static final String a = "a";
    public static final String an = "an";
    public static final String the = "the";

    public static boolean isArticle(String word) {
        return word.equals(a) || word.equals(an) || word.equals(the);
    }

    public static boolean isIndefiniteArticle(String word) {
        return word.equals(a) || word.equals(an);
    }

    /**
     * Looks only at the first letter, counting 'y' as a vowel: "yard" gives "an". Null or empty
     * input gives "".
     */
    public static String getAnForm(String nounPhrase) {
        if (nounPhrase == null || nounPhrase.isEmpty())
            return "";

        char firstLetterLowerCase = nounPhrase.toLowerCase().charAt(0);

        if (firstLetterLowerCase == 'a' ||
                firstLetterLowerCase == 'e' ||
                firstLetterLowerCase == 'i' ||
                firstLetterLowerCase == 'o' ||
                firstLetterLowerCase == 'u' ||
                firstLetterLowerCase == 'y')
            return an;

        return a;
    }
}
