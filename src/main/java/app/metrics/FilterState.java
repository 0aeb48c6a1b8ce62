/*
 * Holds a fixed coefficient table plus per-instance working state: a buffer and a position that
 * starts at 0.
 */
package app.metrics;

public final class FilterState {
    public static final double[] coeff = {-0.010474d, 0.012522d, -0.012399d, -0.025656d, -0.027342d, -0.018518d, -0.005357d, 0.002067d, -0.002426d, -0.014666d, -0.023019d, -0.019138d, -0.006696d, 0.001282d, -0.00494d, -0.021102d, -0.031708d, -0.024956d, -0.005925d, 0.00626d, -0.003392d, -0.028898d, -0.045892d, -0.034114d, -5.737913E-5d, 0.023755d, 0.006826d, -0.046083d, -0.088589d, -0.06455d, 0.044087d, 0.193297d, 0.300243d, 0.300243d, 0.193297d, 0.044087d, -0.06455d, -0.088589d, -0.046083d, 0.006826d, 0.023755d, -5.737913E-5d, -0.034114d, -0.045892d, -0.028898d, -0.003392d, 0.00626d, -0.005925d, -0.024956d, -0.031708d, -0.021102d, -0.00494d, 0.001282d, -0.006696d, -0.019138d, -0.023019d, -0.014666d, -0.002426d, 0.002067d, -0.005357d, -0.018518d, -0.027342d, -0.025656d, -0.012399d, 0.012522d, -0.010474d};
    public final double[] buffer;
    public int position = 0;
    public final int size;

    /**
     * Only the length of values is used: it sets size and allocates a zero-filled buffer of that
     * length, and the array's contents are ignored.
     */
    public FilterState(double[] values) {
        this.size = values.length;
        this.buffer = new double[this.size];
    }
}
