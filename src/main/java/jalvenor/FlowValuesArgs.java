/*
 * Immutable value for one reading of flow data: the flow, a volume step, whether this is the first
 * package, and the predicted and actual percentages of a target. equals compares all five fields,
 * and hashCode folds the same five in the same order, starting from the flow's hash times 31.
 */
package jalvenor;

import hashing.HashCodes;

import media.DoubleHashes;

public final class FlowValuesArgs {

    public final double flow;

    public final long volumeStep;

    public final boolean isFirstPackage;

    public final double predictedPercentageOfTarget;

    public final double actualPercentageOfTarget;

    public FlowValuesArgs(
            double flow,
            long volumeStep,
            boolean isFirstPackage,
            double predictedPercentageOfTarget,
            double actualPercentageOfTarget
    ) {
        this.flow = flow;
        this.volumeStep = volumeStep;
        this.isFirstPackage = isFirstPackage;
        this.predictedPercentageOfTarget = predictedPercentageOfTarget;
        this.actualPercentageOfTarget = actualPercentageOfTarget;
    }

    @Override
    public final int hashCode() {
        // Doubles hash through Double.hashCode, which agrees with the Double.compare checks in
        // equals.
        int result = Double.hashCode(flow) * 31;
        result = HashCodes.combine(volumeStep, result, 31);
        // The flag adds 1 when true and 0 when false, and the sum is then multiplied by 31 before
        // the predicted percentage is folded in.
        result = (result + (isFirstPackage ? 1 : 0)) * 31;
        result = DoubleHashes.combine(predictedPercentageOfTarget, result, 31);
        return Double.hashCode(actualPercentageOfTarget) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FlowValuesArgs)) return false;
        FlowValuesArgs args = (FlowValuesArgs) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // This keeps equals consistent with Double.hashCode.
        if (Double.compare(flow, args.flow) != 0) return false;
        if (volumeStep != args.volumeStep) return false;
        if (isFirstPackage != args.isFirstPackage) return false;
        if (Double.compare(predictedPercentageOfTarget, args.predictedPercentageOfTarget) != 0) return false;
        if (Double.compare(actualPercentageOfTarget, args.actualPercentageOfTarget) != 0) return false;
        return true;
    }

    @Override
    public final String toString() {
        return "FlowValuesArgs(" +
                "flow=" + flow + ", " +
                "volumeStep=" + volumeStep + ", " +
                "isFirstPackage=" + isFirstPackage + ", " +
                "predictedPercentageOfTarget=" + predictedPercentageOfTarget + ", " +
                "actualPercentageOfTarget=" + actualPercentageOfTarget + ")";
    }

}
