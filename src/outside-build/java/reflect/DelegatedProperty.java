/*
 * Narrows Accessible so that both the property and its accessor are also NoArgAction values
 * producing V.
 */
package reflect;

import functions.NoArgAction;

public interface DelegatedProperty<V> extends Accessible<V>, NoArgAction<V> {
    public abstract DelegatedProperty.DelegateAccessor<V> getAccessor();
    
    public interface DelegateAccessor<V> extends Accessible.Accessor<V>, NoArgAction<V> {
        
    }
}
