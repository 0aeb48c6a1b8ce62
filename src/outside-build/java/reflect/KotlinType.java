/*
 * Describes a type by its classifier, its type-argument projections and whether it is marked
 * nullable.
 */
package reflect;

import java.util.List;

public interface KotlinType extends AnnotatedElement {
    public abstract Classifier getClassifier();
    
    public abstract List<TypeProjection> getArguments();
    
    public abstract boolean isMarkedNullable();
}
