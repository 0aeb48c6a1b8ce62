/*
 * Adds function modifier flags to Callable2 and makes it Invocable. isSuspend is redeclared from
 * Callable2 as a plain override.
 */
package reflect;

import stdlib.Invocable;

public interface FunctionDescriptor<R> extends Callable2<R>, Invocable<R> {
    public abstract boolean isExternal();
    
    public abstract boolean isInfix();
    
    public abstract boolean isInline();
    
    public abstract boolean isOperator();
    
    @Override
    public abstract boolean isSuspend();
}
