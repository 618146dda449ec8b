/*
 * An independent clause made of several clauses rendered in list order, with the same conjunction
 * between each neighbouring pair. combine and combineAll build these from optional clauses: a null
 * side is dropped rather than rendered.
 */
package com.belderex.textcraft.nlg;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Independent clauses joined by a conjunction.
 */
public class IndependentClausesWithConjunction implements IndependentClause {

    private final List<IndependentClause> clauses;
    private final Conjunction conjunction;

    /**
     * Keeps the given list itself, so later changes to that list show up in toString.
     */
    public IndependentClausesWithConjunction(List<IndependentClause> clauses, Conjunction conjunction) {
        this.clauses = clauses;
        this.conjunction = conjunction;
    }

    public static IndependentClausesWithConjunction create(IndependentClause clause1, Conjunction conjunction, IndependentClause clause2) {
        ArrayList<IndependentClause> clauses = new ArrayList<>();
        clauses.add(clause1);
        clauses.add(clause2);
        return new IndependentClausesWithConjunction(clauses, conjunction);
    }

    @Override
    public String toString() {
        if (clauses.size()==0)
            return "";

        StringBuilder builder = new StringBuilder();
        builder.append(clauses.get(0));

        // The conjunction's text goes between every pair with single spaces and no commas: clauses
        // A, B, C with "and" give "A and B and C".
        for (int i=1; i<clauses.size(); i++) {
            builder.append(" ");
            builder.append(conjunction);
            builder.append(" ");
            builder.append(clauses.get(i));
        }

        return builder.toString();
    }


    /**
     * Both null gives null, one null gives the other clause unchanged, and otherwise a new
     * two-clause object.
     */
    public static IndependentClause combine(IndependentClause clause1, Conjunction conjunction, IndependentClause clause2) {
        IndependentClause newCauseDescription;
        if (clause1 == null) {
            if (clause2 == null)
                newCauseDescription = null;
            else
                newCauseDescription = clause2;
        } else if (clause2 == null)
            newCauseDescription = clause1;
        else {
            List<IndependentClause> allCauses = new ArrayList<>();
            allCauses.add(clause1);
            allCauses.add(clause2);
            newCauseDescription = new IndependentClausesWithConjunction(allCauses, conjunction);
        }
        return newCauseDescription;
    }

    /**
     * An empty list gives null and a single clause comes back as is. Longer lists fold left
     * through combine, so [A, B, C] becomes ((A and B) and C), which renders as "A and B and C".
     */
    public static IndependentClause combineAll(List<IndependentClause> clauses, Conjunction conjunction) {
        Optional<IndependentClause> reduce = clauses.stream().reduce((clause1, clause2) -> combine(clause1, conjunction, clause2));
        if (reduce.isPresent())
            return reduce.get();
        else
            return null;
    }
}
