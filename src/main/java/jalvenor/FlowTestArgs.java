/*
 * Holds the arguments of a flow test as an immutable value: a turbine type code, a test time in
 * seconds and a temperature. equals and hashCode use all three fields, and toString shows the
 * turbine type by name.
 */
package jalvenor;

import checks.ParameterChecks;

import hashing.HashCodes;

import util.HashUtils;

public final class FlowTestArgs {

    public final int turbineType;

    public final long testTimeInSeconds;

    public final long temperature;

    public FlowTestArgs(int turbineType, long testTimeInSeconds, long temperature) {
        // The turbine type code is checked before any field is assigned.
        ParameterChecks.checkParameter(turbineType, "turbineType");

        this.turbineType = turbineType;
        this.testTimeInSeconds = testTimeInSeconds;
        this.temperature = temperature;
    }

    @Override
    public final int hashCode() {
        // The turbine type hash is multiplied by 31, testTimeInSeconds is folded in with
        // HashCodes.combine, and temperature's hash is added last.
        int result = HashUtils.hash(turbineType) * 31;
        result = HashCodes.combine(testTimeInSeconds, result, 31);
        return Long.hashCode(temperature) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FlowTestArgs)) return false;
        FlowTestArgs args = (FlowTestArgs) other;
        if (turbineType != args.turbineType) return false;
        if (testTimeInSeconds != args.testTimeInSeconds) return false;
        if (temperature != args.temperature) return false;
        return true;
    }

    @Override
    public final String toString() {
        // turbineType goes through instrumentTypeName, so 1 prints REUSABLE, 2 prints DISPOSABLE
        // and any other code prints null.
        return "FlowTestArgs(" +
                "turbineType=" + ConsultationStatusHelper.instrumentTypeName(turbineType) + ", " +
                "testTimeInSeconds=" + testTimeInSeconds + ", " +
                "temperature=" + temperature + ")";
    }
}
