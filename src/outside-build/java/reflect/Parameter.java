/*
 * Describes one callable parameter: its position, a kind code, its name and type, and whether it
 * is optional or vararg.
 */
package reflect;

import typeinfo.TypeDescriptor;

public interface Parameter extends AnnotatedElement {
    public abstract int getIndex();
    
    public abstract int getKind();
    
    public abstract String getName();
    
    public abstract TypeDescriptor getType();
    
    public abstract boolean isOptional();
    
    public abstract boolean isVararg();
}
