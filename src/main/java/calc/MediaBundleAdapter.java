package calc;

import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.exoplayer2.e0_2;

import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

import java.io.IOException;

import je.a0_2;

import app.calc.ConcentrationModel;

import app.pigeon.dispatch.z_2;

import app.handlers.x_2;

import sa.h0_2;

public final class MediaBundleAdapter implements td.e_2, com.google.android.exoplayer2.f_2.a_2, lb.f_2, ke.a_2.a_3 {
    public static void handleModel(int code, AgeAdjustedModel model, Measurement measurement) {
        new ConcentrationModel(code).handle(model, measurement);
    }

    // reads a binary image entry from its JSON form
    @Override
    public Object b(JsonReader reader) throws IOException {
        ve.d_2 encoder = ke.a_2.a;
        je.n_2.a_2 builder = new je.n_2.a_2();
        reader.beginObject();
        // Keys may come in any order. Unknown keys are skipped, and a repeated key overwrites the
        // earlier value.
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "name":
                    {
                        String value = reader.nextString();
                        if (value == null) {
                            throw new NullPointerException("Null name");
                        }
                        builder.c = value;
                        continue;
                    }
                case "size":
                    builder.b = reader.nextLong();
                    continue;
                case "uuid":
                    {
                        // The uuid arrives Base64-encoded and is turned back into text with the
                        // charset a0_2.a.
                        byte[] bytes = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                        builder.d = new String(bytes, a0_2.a);
                        continue;
                    }
                case "baseAddress":
                    builder.a = reader.nextLong();
                    continue;
                default:
                    reader.skipValue();
                    continue;
            }
        }
        reader.endObject();
        return builder.a();
    }

    @Override
    public com.google.android.exoplayer2.f_2 e(Bundle bundle) {
        z_2 groupCreator = h0_2.h;
        Bundle groupBundle = bundle.getBundle(e0_2.a_2.f);
        // a missing group bundle is rejected here
        groupBundle.getClass();
        h0_2 group = (h0_2) groupCreator.e(groupBundle);
        // The fallback arrays are sized by group.a and hold zeros and false.
        int[] supportLevels = (int[]) td.g_2.a(bundle.getIntArray(e0_2.a_2.g), new int[group.a]);
        boolean[] selected = (boolean[]) td.g_2.a(bundle.getBooleanArray(e0_2.a_2.h), new boolean[group.a]);
        boolean adaptiveSupported = bundle.getBoolean(e0_2.a_2.i, false);
        return new e0_2.a_2(group, adaptiveSupported, supportLevels, selected);
    }

    public static String getTextCapitalizationName(int value) {
        if (value == 1) return "TextCapitalization.characters";
        if (value == 2) return "TextCapitalization.words";
        if (value == 3) return "TextCapitalization.sentences";
        // Accepts 1 to 4; other values throw NullPointerException.
        if (value != 4) throw null;

        return "TextCapitalization.none";
    }

    public static double logSubtractSum(double first, double second, double linearCoefficient) {
        double logVal = Math.log(first);
        double powered = logVal * second;
        // Result is linearCoefficient - ln(first) * second; first = 1 returns linearCoefficient
        // unchanged.
        return linearCoefficient - powered;
    }

    public static void checkNull(Object obj) {
        // Only null passes; any non-null argument throws ClassCastException.
        if (obj != null) throw new ClassCastException();
    }

    public static String getLayerTypeName(int value) {
        if (value == 1) return "PRE_COMP";
        if (value == 2) return "SOLID";
        if (value == 3) return "IMAGE";
        // Value 4 returns the upper-case string "NULL", which differs from the lower-case "null"
        // returned for unknown values.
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

    @Override
    public void accept(Object target) {
        ((com.google.android.exoplayer2.drm.c_2.a_2) target).c();
    }

    @Override
    public Object apply(Object input) {
        // The input must be an lb.c_2, or the cast throws ClassCastException.
        return new x_2((lb.c_2) input);
    }
}
