package app.lazy;

import java.util.List;

import com.google.android.gms.internal.measurement.j5_2;

/**
 * Measure scope that divides pixel values by the current density.
 */
public interface DensityScope extends l1.d0_2 {

    List<l1.q0_2> measureItems(int position, long payload);

    @Override
    default float w(float px) {
        // Pixels divided by density, e.g. 300 px at density 2.0 gives 150.
        return px / getDensity();
    }

    // converts both parts of a packed size; the unspecified size maps to h2.g_2.c
    @Override
    default long o(long size) {
        boolean specified = size != x0.f_2.c;

        return specified
                ? j5_2.e(
                w(x0.f_2.e(size)),
                w(x0.f_2.c(size))
        )
                : h2.g_2.c;
    }
}
