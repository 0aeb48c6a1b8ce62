/*
 * Immutable patient record for a test: birth and test dates as longs, height in centimetres,
 * weight in kilograms, and gender and ethnicity codes. equals compares all six fields, and
 * hashCode folds the same six in the same order. toString prints gender and ethnicity by name
 * through the calc mappers.
 */
package jalvenor;

import calc.MediaBundleAdapter;
import calc.ThemeEthnicityMapper;

import checks.ParameterChecks;

import hashing.HashCodes;

import media.DoubleHashes;

import util.HashUtils;

public final class JalvenorPatient {

    public final long birthDate;

    public final long testDate;

    public final double heightCm;

    public final double weightKg;

    public final int gender;

    public final int ethnicity;

    public JalvenorPatient(
            long birthDate,
            long testDate,
            double heightCm,
            double weightKg,
            int gender,
            int ethnicity
    ) {
        // Both codes are checked before any field is assigned.
        ParameterChecks.checkParameter(gender, "gender");
        ParameterChecks.checkParameter(ethnicity, "ethnicity");

        this.birthDate = birthDate;
        this.testDate = testDate;
        this.heightCm = heightCm;
        this.weightKg = weightKg;
        this.gender = gender;
        this.ethnicity = ethnicity;
    }

    @Override
    public final int hashCode() {
        // Starts from birthDate's hash times 31 and folds in testDate and the two doubles with the
        // combine helpers. The gender hash is then added and the sum multiplied by 31, and the
        // ethnicity hash is added last without scaling.
        int result = Long.hashCode(birthDate) * 31;
        result = HashCodes.combine(testDate, result, 31);
        result = DoubleHashes.combine(heightCm, result, 31);
        result = DoubleHashes.combine(weightKg, result, 31);
        result = (HashUtils.hash(gender) + result) * 31;
        return HashUtils.hash(ethnicity) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof JalvenorPatient)) return false;
        JalvenorPatient patient = (JalvenorPatient) other;
        if (birthDate != patient.birthDate) return false;
        if (testDate != patient.testDate) return false;
        // Height and weight use Double.compare, so NaN matches NaN and 0.0 differs from -0.0.
        if (Double.compare(heightCm, patient.heightCm) != 0) return false;
        if (Double.compare(weightKg, patient.weightKg) != 0) return false;
        if (gender != patient.gender) return false;
        if (ethnicity != patient.ethnicity) return false;
        return true;
    }

    @Override
    public final String toString() {
        // Gender and ethnicity print as names, not as raw codes.
        return "JalvenorPatient(" +
                "birthDate=" + birthDate + ", " +
                "testDate=" + testDate + ", " +
                "heightCm=" + heightCm + ", " +
                "weightKg=" + weightKg + ", " +
                "gender=" + MediaBundleAdapter.getGenderName(gender) + ", " +
                "ethnicity=" + ThemeEthnicityMapper.getEthnicityName(ethnicity) + ")";
    }
}
