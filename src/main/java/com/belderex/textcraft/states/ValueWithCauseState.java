package com.belderex.textcraft.states;

import com.belderex.textcraft.nlg.Conjunctions;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.IndependentClausesWithConjunction;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

import java.io.Serializable;

/**
 * A simulation state that maps Nouns to some value and a causal explanation for the value.
 * The explanation is an arbitrary independent clause that can be used to answer "why"
 * questions about the value. It is expressed in a variety of grammatical person
 * that allows the character to answer questions about their own bio state.
 * 
 * For example consider a character that has high value for "how badly I need to sleep"
 * and this largest contributor is low hydration. The NLG Independent Clause for this
 * might be "you are dehydrated", which can be used to answer a question like, "why
 * do you need to sleep?" with the response, "because you are dehydrated".
 *
 */
public abstract class ValueWithCauseState<T> extends ValueState<ValueWithCauseState.ValueWithCause<T>> {

/**
 * Immutable pair of a value and the clause explaining it. The cause may be null, as create(value)
 * and requestChangeWithoutCause produce.
 */
public static final class ValueWithCause<T> implements Serializable {
	public final T value;
	
	/**
	 * A grammatical person-variant independent clause with description of
	 * the cause of the value.
	 */
	public final IndependentClause causeDescription;
	
	public ValueWithCause(T value, IndependentClause causeDescrition) {
		this.value = value;
		this.causeDescription = causeDescrition;
	}
	
	public static <T> ValueWithCause<T> create(T value, String literalDescriptionClause) {
		return new ValueWithCause<T>(value, Nlg.literalClause(literalDescriptionClause));
	}
	
	public static <T> ValueWithCause<T> create(T value) {
		return new ValueWithCause<T>(value, null);
	}
	
	public ValueWithCause<T> withNewValue(T newValue) {
		return new ValueWithCause<T>(newValue, causeDescription);
	}
	
	/**
	 * With no cause only the value is printed; otherwise the cause follows in quotes, as in 5
	 * (because "you are dehydrated").
	 */
	public String toString() {
		if (causeDescription == null)
			return value.toString();
		return value + " (because \""  + causeDescription + "\")";
	}
}

/**
 * A null on either side returns the other unchanged. Otherwise the value comes from
 * combinePureValues and the two causes are joined with "and".
 */
@Override
public ValueWithCause<T> combineValues(Noun noun, ValueWithCause<T> x, ValueWithCause<T>y, Simulation simulation) {
	if (y == null)
		return x;
	if (x == null) 
		return y;
	T value = combinePureValues(noun, x.value, y.value, x.causeDescription, y.causeDescription, simulation);
	IndependentClause newCauseDescription = IndependentClausesWithConjunction.combine(x.causeDescription, Conjunctions.and, y.causeDescription);
	return new ValueWithCause<T>(value, newCauseDescription);
}

/**
 * By default the second value replaces the first and both clauses are ignored. Override this to
 * merge the values instead.
 */
protected T combinePureValues(Noun noun, T x, T y, IndependentClause xClause, IndependentClause yClause, Simulation simulation) {
	return y;
}

@Override
protected void setUpdatedState(Simulation simulation, ValueState<ValueWithCause<T>> newStateBuilder) {
	// Every carried-over value first loses its cause, and pending updates are applied after that.
	// A cause therefore lasts only while an update in this step sets it again.
	getValueMap().forEach((noun, value) -> newStateBuilder.set(noun, new ValueWithCause<T>(value.value, null)));
	newStateBuilder.applyUpdates(simulation);
}

protected abstract Class getStateKey();

public void requestChange(Simulation simulation, Noun noun, T value, IndependentClause causeDescription) {
	requestChange(simulation, noun, new ValueWithCause<>(value, causeDescription));
}

public void requestChangeWithoutCause(Simulation simulation, Noun noun, T value) {
	requestChange(simulation, noun, new ValueWithCause<>(value, null));
}

/**
 * Returns null when the noun has no entry, the same as when it has a value with no cause.
 */
public IndependentClause getCause(Noun noun) {
	ValueWithCause<T> vwc = get(noun);
	if (vwc == null) 
		return null;
	return vwc.causeDescription;
}

/**
 * Returns null when the noun has no entry.
 */
public T getValue(Noun noun) {
	ValueWithCause<T> vwc = get(noun);
	if (vwc == null)
		return null;
	return vwc.value;
}

}
