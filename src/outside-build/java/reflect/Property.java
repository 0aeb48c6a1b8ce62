/*
 * Gives Accessible a getter whose function descriptor returns KotlinUnit and which links back
 * through Owner.
 */
package reflect;

import stdlib.KotlinUnit;

public interface Property<V> extends Accessible<V> {
    public abstract Property.PropertyGetter<V> getGetter();
    
    public interface PropertyGetter<V> extends Accessible.Owner<V>, FunctionDescriptor<KotlinUnit> {
        
    }
}
