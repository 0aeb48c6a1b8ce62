/*
 * Factory of converters that looks up an adapter via moshi.c for each requested type and its
 * JSON-qualifier annotations. Request bodies get the adapter wrapped in JsonRequestBodyConverter,
 * and response bodies get it wrapped in BomStrippingAdapter. The lenient, nullSafe and
 * serializeNulls flags decide which extra wrappers are layered in between. The constructor sets
 * all three to false, so as built both methods use the plain adapter.
 */
package app.json2;

import eg.h0_2;
import eg.q_2;
import eg.r_2;
import eg.s_2;
import eg.t_2;
import eg.v_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import vn.b0_2;
import vn.f_2;

public final class MoshiAdapterFactory extends f_2.a_2 {
    public final h0_2 moshi;
    public final boolean lenient;
    public final boolean nullSafe;
    public final boolean serializeNulls;

    public MoshiAdapterFactory(final h0_2 moshi) {
        this.moshi = moshi;
        this.lenient = false;
        this.nullSafe = false;
        this.serializeNulls = false;
    }

    /**
     * Rejects null up front, so a missing instance fails at setup rather than on the first
     * conversion.
     */
    public static MoshiAdapterFactory create(final h0_2 moshi) {
        if (moshi == null) throw new NullPointerException("moshi == null");
        return new MoshiAdapterFactory(moshi);
    }

    // Keeps only the annotations that are themselves marked as JSON qualifiers.
    public static Set<? extends Annotation> qualifiersOf(final Annotation[] annotations) {
        Set<Annotation> result = null;
        for (final Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(v_2.class)) {
                if (result == null) {
                    result = new LinkedHashSet<>();
                }
                result.add(annotation);
            }
        }
        // The result is unmodifiable. The shared empty set is returned when nothing qualifies, and
        // LinkedHashSet keeps the qualifiers in the order they are declared.
        return result != null ? Collections.unmodifiableSet(result)
                : Collections.<Annotation>emptySet();
    }

    @Override
    public f_2 a(final Type type, final Annotation[] annotations) {
        Set<? extends Annotation> qualifiers = qualifiersOf(annotations);
        final t_2<Object> adapter = moshi.c(type, qualifiers, null);

        t_2<Object> result = adapter;
        if (lenient) {
            // Wrappers stack from the inside out: lenient wraps the base adapter, nullSafe wraps
            // that, and serializeNulls wraps outermost. For example, with all three flags set, a
            // call passes through q_2, then s_2, then r_2, then the base adapter.
            result = new r_2(adapter);
        }
        if (nullSafe) {
            result = new s_2(result);
        }

        if (serializeNulls) {
            result = new q_2(result);
        }

        return new JsonRequestBodyConverter<>(result);
    }

    @Override
    public f_2<en.h0_2, ?> b(final Type type, final Annotation[] annotations,
                                                            b0_2 retrofit) {
        Set<? extends Annotation> qualifiers = qualifiersOf(annotations);
        final t_2<Object> adapter = moshi.c(type, qualifiers, null);

        t_2<Object> result = adapter;
        if (lenient) {
            result = new r_2(adapter);
        }
        if (nullSafe) {
            result = new s_2(result);
        }

        if (serializeNulls) {
            result = new q_2(result);
        }

        // Mirrors a() step for step except for the final wrapper, which skips a leading UTF-8 byte
        // order mark and rejects a body that is not fully read.
        return new BomStrippingAdapter<>(result);
    }
}
