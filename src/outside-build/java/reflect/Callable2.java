/*
 * Describes a callable's signature and modifiers, and offers two ways to invoke it. call takes
 * arguments by position, and callBy takes a map keyed by Parameter. Both return the result type R.
 */
package reflect;

import java.util.List;
import java.util.Map;

public interface Callable2<R> extends AnnotatedElement {
    public abstract String getName();
    
    public abstract List<Parameter> getParameters();
    
    public abstract KotlinType getReturnType();
    
    public abstract List<TypeParameter> getTypeParameters();
    
    public abstract Visibility getVisibility();
    
    public abstract boolean isFinal();
    
    public abstract boolean isOpen();
    
    public abstract boolean isAbstract();
    
    public R call(Object... args);
    
    public abstract R callBy(Map<Parameter, ? extends Object> args);
    
    public abstract boolean isSuspend();
}
