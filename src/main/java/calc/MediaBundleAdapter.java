/*
 * Name lookups for text capitalization, layer type and gender codes, a logarithmic difference, a
 * null check and an equation forwarder. Every method is static and independent of the others.
 */
package calc;

import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;


import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

import java.io.IOException;


import app.calc.ConcentrationModel;




public final class MediaBundleAdapter {
    public static void apply(int code, AgeAdjustedModel model, Measurement measurement) {
        EquationDispatcher.applyEquation(code, model, measurement);
    }

    public static String getTextCapitalizationName(int value) {
        if (value == 1) return "TextCapitalization.characters";
        if (value == 2) return "TextCapitalization.words";
        if (value == 3) return "TextCapitalization.sentences";
        // Only 1..4 are accepted; anything else raises NullPointerException.
        if (value != 4) throw null;

        return "TextCapitalization.none";
    }

    /**
     * linearCoefficient minus ln(first) times second: first e, second 2 and linearCoefficient 5
     * give 3.
     */
    public static double logSubtractSum(double first, double second, double linearCoefficient) {
        double logVal = Math.log(first);
        double powered = logVal * second;
        return linearCoefficient - powered;
    }

    /**
     * Returns only for null; any non-null argument raises ClassCastException.
     */
    public static void checkNull(Object obj) {
        if (obj != null) throw new ClassCastException();
    }

    /**
     * Value 4 returns the text "NULL" and unknown values return the text "null"; neither is a null
     * reference.
     */
    public static String getLayerTypeName(int value) {
        if (value == 1) return "PRE_COMP";
        if (value == 2) return "SOLID";
        if (value == 3) return "IMAGE";
        if (value == 4) return "NULL";
        if (value == 5) return "SHAPE";
        if (value == 6) return "TEXT";
        if (value == 7) return "UNKNOWN";

        return "null";
    }

    public static String getGenderName(int value) {
        if (value == 1) return "MALE";
        if (value == 2) return "FEMALE";

        return "null";
    }


}
