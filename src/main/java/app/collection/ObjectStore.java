package app.collection;

/**
 * The store that app.estimate.EstimateCalculator keeps as its model when it is not built as a
 * calculator (constructor argument other than 3). Nothing reads it back, so it has no members.
 */
public final class ObjectStore<T> {
}
