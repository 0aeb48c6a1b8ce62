/*
 * Models a property read against a receiver of type T. get returns V, and the property and its
 * accessor are both SingleArgFunction values.
 */
package reflect;

import functions.SingleArgFunction;

public interface PropertyDelegate<T, V> extends Accessible<V>, SingleArgFunction<T, V> {
    public abstract PropertyDelegate.PropertyDelegateAccessor<T, V> getAccessor();
    
    public abstract V get(T thisRef);
    
    public interface PropertyDelegateAccessor<T, V> extends Accessible.Accessor<V>, SingleArgFunction<T, V> {
        
    }
}
