/*
 * Declares an empty abstract generic base with one type parameter and no members.
 */
package generics;

public abstract class TypedBase<T> {
}
