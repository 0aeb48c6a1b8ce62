/*
 * Combines a receiver-bound PropertyDelegate with Property and adds setValue for writing V on a T
 * receiver. Its getter type is also a BinaryAction from T and V to KotlinUnit.
 */
package reflect;

import functions.BinaryAction;
import stdlib.KotlinUnit;

public interface MutableProperty<T, V> extends PropertyDelegate<T, V>, Property<V> {
    public abstract MutableProperty.MutablePropertySetter<T, V> getGetter();
    
    public abstract void setValue(T thisRef, V value);
    
    public interface MutablePropertySetter<T, V> extends Property.PropertyGetter<V>, BinaryAction<T, V, KotlinUnit> {
        
    }
}
