/*
 * Extends StateCreateConsultationDetailViewModel with a single accessor that returns a
 * ClassDescriptor.
 */
package eltaza;

import typemodel.StateCreateConsultationDetailViewModel;
import declarations.ClassDescriptor;

public interface ClassDescriptorProvider extends StateCreateConsultationDetailViewModel {
    public abstract ClassDescriptor getDescriptor();
}
