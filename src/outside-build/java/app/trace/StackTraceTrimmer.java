/*
 * Limits stack traces to 1024 elements. The strategies are tried in order, each on the full trace,
 * and FallbackTrimmer handles the result when none gets within the limit.
 */
package app.trace;

import trimming.FallbackTrimmer;

public final class StackTraceTrimmer implements TrimmingStrategy {
    public final TrimmingStrategy[] filters;
    public final FallbackTrimmer fallback;

    public StackTraceTrimmer(TrimmingStrategy... strategies) {
        this.filters = strategies;
        this.fallback = new FallbackTrimmer();
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        // Traces of up to 1024 elements are returned as they are, without trying any strategy.
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }
        // Each strategy is tried on the original trace until one result fits
        StackTraceElement[] trimmed = stackTrace;
        for (TrimmingStrategy filter : this.filters) {
            if (trimmed.length <= 1024) {
                break;
            }
            trimmed = filter.trim(stackTrace);
        }
        // When no strategy reached the limit, the fallback gets the last strategy's output, or the
        // original trace if no strategies were given.
        return trimmed.length > 1024 ? this.fallback.trim(trimmed) : trimmed;
    }
}
