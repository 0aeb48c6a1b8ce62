/*
 * Abstract Base over its second type parameter. Subclasses pass a FinalResultWrapper to its
 * constructor.
 */
package app.result2;

import generics.Base;

public abstract class ResultWrapper<T, R> extends Base<R> {

    public ResultWrapper(FinalResultWrapper result) {
    }
}
