/*
 * Describes a declaration with a container of type T, property-style modifier flags, debug and JVM
 * names, and a visibility check against a ChatFragment location.
 */
package reflect;

import chat.ChatFragment;

public interface Declaration<T> extends Scoped, AnnotatedElement, Classifier {
    public abstract T getContainer();
    
    public abstract boolean isConst();
    
    public abstract boolean isLateinit();
    
    public abstract boolean isVar();
    
    public abstract String getDebugName();
    
    public abstract String getJvmName();
    
    public abstract boolean isAbstract();
    
    public abstract boolean isVisibleFrom(ChatFragment where);
}
