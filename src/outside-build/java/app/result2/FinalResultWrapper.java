/*
 * Final, empty subclass of Base over T that adds no fields or behaviour.
 */
package app.result2;

import generics.Base;

public final class FinalResultWrapper<T> extends Base<T> {
}
