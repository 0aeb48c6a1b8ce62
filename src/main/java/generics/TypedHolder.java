/*
 * Declares an empty abstract generic holder type with one type parameter.
 */
package generics;

public abstract class TypedHolder<T> {
}
