/*
 * Defines a matcher that tries to match a run of words starting at a given index, in the context
 * of a Frame, and reports the matched span. Result holds the span. ResultWithData pairs a Result
 * with a value produced by the match and passes its span accessors through to it.
 */
package com.belderex.textcraft.text;

import com.belderex.textcraft.simulation.Frame;

public interface TextMatcher {
    public Result matches(String[] words, int startIndex, Frame f);
    public static final class Result {
        public final boolean isMatch;
        public final int startIndex;
        public final int numWordsMatched;
        private Result(boolean isMatch, int startIndex, int numWordsMatched) {
            this.isMatch = isMatch;
            this.startIndex = startIndex;
            this.numWordsMatched = numWordsMatched;
        }
        /**
         * The end is exclusive: start 2 with 3 words matched gives 5, the index where a following
         * matcher would begin.
         */
        public int getEndIndex() {return startIndex+numWordsMatched;}
        /**
         * A failed result carries a zero span, so its indices mean nothing; check isMatch first.
         */
        public static Result createFailed() {return new Result(false, 0, 0);}
        public static Result createMatch(int startIndex, int numWordsMatched) {return new Result(true, startIndex, numWordsMatched);}
    }
    public static final class ResultWithData<T> {
        public final Result matcherResult;
        public final T data;
        private ResultWithData(Result matcherResult, T data) {this.matcherResult = matcherResult; this.data = data;}
        public boolean isMatch() {return matcherResult.isMatch;}
        public int getStartIndex() {return matcherResult.startIndex;}
        public int getEndIndex() {return matcherResult.getEndIndex();}
        public int getNumWordsMatched() { return matcherResult.numWordsMatched;}
        public static <U> ResultWithData createMatch(int startIdx, int length, U object) {
            return new ResultWithData(Result.createMatch(startIdx, length), object);
        }
        public static <U> ResultWithData createMatch(Result result, U object) {
            return new ResultWithData(result, object);
        }
        public static ResultWithData createFailed() { return new ResultWithData(Result.createFailed(), null);}
    }
}
