/*
 * Narrows Accessible for a property read with two inputs. Both the property and its accessor are
 * BinaryAction values from D and E to V.
 */
package reflect;

import functions.BinaryAction;

public interface ExtensionProperty<D, E, V> extends Accessible<V>, BinaryAction<D, E, V> {
    public abstract ExtensionProperty.ExtensionAccessor<D, E, V> getAccessor();
    
    public interface ExtensionAccessor<D, E, V> extends Accessible.Accessor<V>, BinaryAction<D, E, V> {
        
    }
}
