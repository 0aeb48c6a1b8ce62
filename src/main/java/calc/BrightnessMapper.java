package calc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.f1_2;

import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

import fa.w_2;

import h0.ComposerImpl;

import java.util.ArrayList;

import app.calc.ConcentrationModel;

import l1.b0_2;

public final class BrightnessMapper implements v9.l_2, lb.l_2.a_2 {
    public BrightnessMapper(r9.b_2.a_2 eventTime, String label, long first, long second) {}

    public static int fromBrightnessName(String name) throws NoSuchFieldException {
        // Matching is exact and case-sensitive. Every candidate must be 1 or 2, the only values
        // getBrightnessName accepts without throwing.
        for (int brightness : s.g_2.d(2)) {
            if (getBrightnessName(brightness).equals(name)) {
                return brightness;
            }
        }
        throw new NoSuchFieldException(f1_2.c("No such Brightness: ", name));
    }

    /**
     * Adds one element per call and returns the next index; index 3 with step 2 returns 5.
     */
    public static int readIntoList(Parcelable.Creator creator, Parcel parcel, ArrayList list, int index, int step) {
        list.add(creator.createFromParcel(parcel));
        return index + step;
    }

    public static String formatTwoInts(String prefix, int first, String separator, int second) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    public static b0_2 measurePolicyInGroup(ComposerImpl composer, int firstKey, t0.b_2 alignment,
            boolean propagateMinConstraints, ComposerImpl policyComposer, int secondKey) {
        composer.e(firstKey);
        b0_2 policy = w.k_2.c(alignment, propagateMinConstraints, policyComposer);
        composer.e(secondKey);
        return policy;
    }

    public static void evaluateModel(int code, AgeAdjustedModel model, Measurement measurement) {
        new ConcentrationModel(code).evaluate(model, measurement);
    }

    @Override
    public v9.h_2[] c() {
        return new v9.h_2[]{new w_2()};
    }

    @Override
    public void invoke(Object listener) {
        ((r9.b_2) listener).getClass();
    }

    public static String getBrightnessName(int brightness) {
        if (brightness == 1) return "Brightness.light";
        if (brightness != 2) throw null;

        return "Brightness.dark";
    }

    /**
     * Identity for 1 and 2; any other value throws NullPointerException.
     */
    public static int toSimpleCode(int brightness) {
        if (brightness == 1) return 1;
        if (brightness != 2) throw null;
        return 2;
    }

    public static int toNativeCode(int brightness) {
        // This is neither order-preserving nor a fixed offset: 3 maps to 11 while 4 maps to 10.
        // Inputs outside 1 to 16 throw NullPointerException.
        switch (brightness) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 11;
            case 4:
                return 10;
            case 5:
                return 5;
            case 6:
                return 3;
            case 7:
                return 14;
            case 8:
                return 15;
            case 9:
                return 4;
            case 10:
                return 16;
            case 11:
                return 17;
            case 12:
                return 20;
            case 13:
                return 23;
            case 14:
                return 24;
            case 15:
                return 25;
            case 16:
                return 31;
            default:
                throw null;
        }

    }

    public static double powerRatio(double first, double second, double base, double numerator) {
        // Computes numerator / base^(first+second); 9 with base 3 and exponents 1 and 1 gives 1. A
        // base of 0 with a positive exponent sum gives infinity.
        return numerator / Math.pow(base, first + second);
    }
}
