/*
 * Ties a callable to an Accessor. The Accessor is itself a function descriptor that points back to
 * the callable through Owner.
 */
package reflect;

public interface Accessible<V> extends Callable2<V> {
    public Accessor<V> getAccessor();
    
    public interface Owner<V> {
        public abstract Accessible<V> getAccessible();
    }
    
    public interface Accessor<V> extends Accessible.Owner<V>, FunctionDescriptor<V> {
        
    }
}
