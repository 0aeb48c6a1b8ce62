/*
 * Describes a type parameter by its name and its list of upper bounds.
 */
package reflect;

import java.util.List;

public interface TypeParameter extends Classifier {
    public abstract String getName();
    
    public abstract List<KotlinType> getUpperBounds();
}
