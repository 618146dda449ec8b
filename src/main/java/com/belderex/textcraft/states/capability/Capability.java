package com.belderex.textcraft.states.capability;

import com.belderex.textcraft.nlg.Conjunctions;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.IndependentClausesWithConjunction;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances of this class capture the knowledge that tool A can do the
 * job of tool B. They can also model conjunction (tool A can perform
 * multiple jobs) as well as arbitrary disjunctions (tool A could do job
 * B or C).
 *
 */
public interface Capability extends Serializable {

/**
 * Is the given tool able to play the given role as a capability?
 */
default Result isSatisfiedBy(Noun actor, Capability tool, Frame frame) {
	// By default the tool matches when the tool's class is this capability's class or a subclass
	// of it. No reason is given on failure.
	return Result.create(this.getClass().isAssignableFrom(tool.getClass()));
}

public static class Result {
	public final boolean isSatisfied;
	public final IndependentClause failureReason;
	
	private Result(boolean isSatisfied, IndependentClause failureReason) {
		this.isSatisfied = isSatisfied;
		this.failureReason = failureReason;
	}
	
	public static Result createSuccess() {
		return new Result(true, null);
	}
	
	public static Result createFailure() {
		return new Result(false, null);
	}
	
	public static Result createFailure(IndependentClause reason) {
		return new Result(false, reason);
	}
	
	public static Result createFailure(String reason) {
		return new Result(false, Nlg.literalClause(reason));
	}
	
	public static Result create(boolean result) {
		return new Result(result, null);
	}
	
	/**
	 * The first satisfied result wins, checking this one before the other. When both fail, their
	 * non-null reasons are joined with "and". If neither has a reason, the failure has none
	 * either.
	 */
	public Result or(Result otherResult) {
		if (this.isSatisfied)
			return this;
		if (otherResult.isSatisfied)
			return otherResult;
		List<IndependentClause> clauses = new ArrayList<>();
		if (this.failureReason != null)
			clauses.add(this.failureReason);
		if (otherResult.failureReason != null)
			clauses.add(otherResult.failureReason);
		if (clauses.isEmpty())
			return Result.createFailure();
		return Result.createFailure(new IndependentClausesWithConjunction(clauses, Conjunctions.and));
	}
}

/**
 * Describes what kind of tool we're looking for, for the player or reader.
 */
String getNounDescription();

/**
 * Tool A is an OR tool B if there is an item that either can satisfy A or B.
 */
default Capability or(Capability otherCapability) {
	// Captured so the anonymous class below can reach this capability, since inside it `this`
	// means the anonymous instance.
	Capability thisCapability = this;
	return new Capability() {
		@Override
		public Result isSatisfiedBy(Noun actor, Capability tool, Frame frame) {
			return thisCapability.isSatisfiedBy(actor, tool, frame).or(
					otherCapability.isSatisfiedBy(actor, tool, frame));
		}
		
		@Override
		public String getNounDescription() {
			// For example, "a knife" and "an axe" give "a knife or an axe".
			return thisCapability.getNounDescription() + " or " + otherCapability.getNounDescription();
		}
	};
}

}
