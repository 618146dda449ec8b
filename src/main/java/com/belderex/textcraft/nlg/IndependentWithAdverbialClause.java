/*
 * Pairs an independent clause with an adverbial clause and renders them in one of two orders.
 * create puts the independent clause first, separated by a space. createInverted puts the
 * adverbial clause first, followed by a comma. The constructor is private, so these factories are
 * the only ways in.
 */
package com.belderex.textcraft.nlg;

/**
 * An independent clause followed by or preceded by an adverbial clause. (eg, "the dude included an explanation because...", "because..., the dude included an explanation")
 */
public class IndependentWithAdverbialClause implements IndependentClause {

    private final IndependentClause independentClause;
    private final AdverbialClause adverbialClause;
    private final boolean isIndependentClauseFirst;

    private IndependentWithAdverbialClause(IndependentClause independentClause, AdverbialClause adverbialClause, boolean isIndependentClauseFirst) {
        this.independentClause = independentClause;
        this.adverbialClause = adverbialClause;
        this.isIndependentClauseFirst = isIndependentClauseFirst;
    }

    public static IndependentWithAdverbialClause create(IndependentClause independentClause, AdverbialClause adverbialClause) {
        return new IndependentWithAdverbialClause(independentClause, adverbialClause, true);
    }

    public static IndependentWithAdverbialClause createInverted(IndependentClause independentClause, AdverbialClause adverbialClause) {
        return new IndependentWithAdverbialClause(independentClause, adverbialClause, false);
    }

    @Override
    public String toString() {
        // For example, independent "you rest" and adverbial "because you are tired" give "you rest
        // because you are tired", or inverted "because you are tired, you rest".
        if (isIndependentClauseFirst)
            return independentClause + " " + adverbialClause;
        else
            return adverbialClause + ", " + independentClause;
    }
}
