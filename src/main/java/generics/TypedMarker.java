/*
 * Declares an empty abstract generic marker type with one type parameter.
 */
package generics;

public abstract class TypedMarker<T> {
}
