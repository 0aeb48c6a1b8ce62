/*
 * Pairs an annotation source, which goes to AnnotationBase, with a reflective Annotation. Each
 * createDescriptor call makes a new AnnotationDescriptor from that Annotation.
 */
package reflect.annotations;

import java.lang.annotation.Annotation;

import app.names.AnnotationSource;
import descriptors.DescriptorFactory;

public final class AnnotationDescriptorHolder extends AnnotationBase implements DescriptorFactory {
    public final Annotation annotation;

    /**
     * The parameter named annotation is the source passed to the superclass; the one named source
     * is the Annotation kept here.
     */
    public AnnotationDescriptorHolder(AnnotationSource annotation, Annotation source) {
        super(annotation);
        this.annotation = source;
    }

    @Override
    public final AnnotationDescriptor createDescriptor() {
        return new AnnotationDescriptor(this.annotation);
    }
}
