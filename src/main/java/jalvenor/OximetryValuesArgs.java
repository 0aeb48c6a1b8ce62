/*
 * Immutable value for one oximetry reading: signal, SpO2 and pulse as longs, a warning code, and a
 * flag for whether the data is valid. equals compares all five fields and hashCode folds them in
 * the same order. toString prints the warning by name through WarningLabels.
 */
package jalvenor;

import checks.ParameterChecks;

import hashing.HashCodes;

import labels.WarningLabels;

import util.HashUtils;

public final class OximetryValuesArgs {

    public final long signal;

    public final long spO2;

    public final long pulse;

    public final int warning;

    public final boolean isDataValid;

    public OximetryValuesArgs(
            long signal,
            long spO2,
            long pulse,
            int warning,
            boolean isDataValid
    ) {
        // The warning code is checked before any field is assigned.
        ParameterChecks.checkParameter(warning, "warning");

        this.signal = signal;
        this.spO2 = spO2;
        this.pulse = pulse;
        this.warning = warning;
        this.isDataValid = isDataValid;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(signal) * 31;
        result = HashCodes.combine(spO2, result, 31);
        result = HashCodes.combine(pulse, result, 31);
        // The warning hash is added and the sum multiplied by 31. The flag then adds 1 when the
        // data is valid and 0 otherwise, with no final scaling.
        result = (HashUtils.hash(warning) + result) * 31;
        return result + (isDataValid ? 1 : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OximetryValuesArgs)) return false;
        OximetryValuesArgs args = (OximetryValuesArgs) other;
        if (signal != args.signal) return false;
        if (spO2 != args.spO2) return false;
        if (pulse != args.pulse) return false;
        if (warning != args.warning) return false;
        if (isDataValid != args.isDataValid) return false;
        return true;
    }

    @Override
    public final String toString() {
        // The warning prints as its label, not as its code.
        return "OximetryValuesArgs(" +
                "signal=" + signal + ", " +
                "spO2=" + spO2 + ", " +
                "pulse=" + pulse + ", " +
                "warning=" + WarningLabels.name(warning) + ", " +
                "isDataValid=" + isDataValid + ")";
    }
}
