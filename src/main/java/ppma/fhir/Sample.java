/*
 * Immutable pair of an integer weight and a Double value for one recording sample.
 */
package ppma.fhir;

public final class Sample {
    public final Double value;
    public final int weight;

    public Sample(int weight, Double value) {
        this.value = value;
        this.weight = weight;
    }
}
