/*
 * Merges a collection of noun phrases into one phrase, grouping entries whose text is identical.
 * The constructor does all the work: a group of one is written with its article, a larger group as
 * its count plus plural form. The groups are joined into one list and the overall number is
 * derived from them. Callers use create, which returns null when there was nothing to describe.
 */
package com.belderex.textcraft.nlg;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.text.Text;
import com.belderex.textcraft.text.TextMatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * Groups noun phrases with the same description together and describes each group that has more than
 * one element with its count and the plural form.
 */
public class GroupedCollectionNounPhrase implements NounPhrase {

    // implementation
    private final List<NounPhrase> nounPhraseList = new ArrayList<>();
    /**
     * Null only when the input held no non-null phrases; create relies on this to return null.
     */
    private final String value;
    private final Number number;

    // constructors
    public static GroupedCollectionNounPhrase create(Collection<? extends NounPhrase> nounPhraseList) {
        // Empty or all-null input yields null instead of an object whose toString would be null.
        GroupedCollectionNounPhrase obj = new GroupedCollectionNounPhrase(nounPhraseList);
        if (obj.value==null)
            return null;
        else
            return obj;
    }

    private GroupedCollectionNounPhrase(Collection<? extends NounPhrase> nounPhraseList) {
        this.nounPhraseList.addAll(nounPhraseList);

        List<String> nounStrings = new ArrayList<>();
        // Null entries are skipped. The map is a HashMap, so group order in the output follows
        // hash iteration, not input order.
        Map<String, List<NounPhrase>> groups = groupNounsByDescriptionIntoMap(this.nounPhraseList);
        if (groups.isEmpty()) {
            this.value = null;
            this.number = Number.Singular;
            return;
        }

        List<Number> numbers = new ArrayList<>();
        groups.forEach( (k, group) -> {
            NounPhrase groupExample = group.get(0);
            // Example: inputs sword, sword, shield give "2 " plus sword's plural form and shield
            // with its article. Two groups make the overall number plural.
            if ( group.size()==1 ) {
                nounStrings.add(NounPhraseWithArticle.a(groupExample).toString());
                numbers.add(groupExample.getNumber());
            } else {
                nounStrings.add(group.size() + " " + groupExample.as(Number.Plural).toString());
                numbers.add(Number.Plural);
            }
        } );
        // The overall number is plural when there are several groups; a single group keeps its
        // own number.
        if (numbers.isEmpty())
            this.number = Number.Singular;
        else if (numbers.size() > 1)
            this.number = Number.Plural;
        else
            this.number = numbers.get(0);
        // The group strings become the single text returned by toString and used by callers.
        this.value = Text.toStringListWithAnd(nounStrings);
    }


    // interface methods
    @Override
    public String toString() {
        return value;
    }

    @Override
    public Number getNumber() {
        return number;
    }

    @Override
    public Person getPerson() {
        // Person follows the first non-null phrase as given; third person is used when there is none.
        for (NounPhrase nounPhrase : nounPhraseList)
            if (nounPhrase != null)
                return nounPhrase.getPerson();
        return Person.ThirdPerson;
    }

    @Override
    public boolean isCountNoun() {
        // Reports non-count however the grouped phrases report themselves.
        return false;
    }


    // -------------------------------------------
    @Override
    public NounPhrase as(Number number) {
        throw new NotImplementedException();
    }

    /**
     * Groups by exact toString text, so phrases differing only in letter case land in separate
     * groups. The first phrase in each group serves as its example.
     */
    private static Map<String, List<NounPhrase>> groupNounsByDescriptionIntoMap(List<NounPhrase> nouns) {
        Map<String, List<NounPhrase>> groups = new HashMap<>();

        for (NounPhrase noun : nouns) {
            if (noun == null)
                continue;

            String descr = noun.toString();

            if (!groups.containsKey(descr))
                groups.put(descr, new ArrayList<>());

            groups.get(descr).add(noun);
        }

        return groups;
    }

    @Override
    public Result matches(String[] words, int startIndex, Frame frame) {
        throw new RuntimeException("No intentions of ever implementing this although it coudl be done.");
    }

}
