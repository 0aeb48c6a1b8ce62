/*
 * Declares type equality checks over FlowListener values, and through EqualityChecker over
 * StateCreateConsultationDetailViewModel values. DEFAULT holds the shared RefinerImpl taken from
 * TypeRefinerService.Defaults.
 */
package eltaza;

import typemodel.FlowListener;
import typemodel.StateCreateConsultationDetailViewModel;

public interface Refiner {
    public boolean equalsTypes(FlowListener a, FlowListener b);
    
    public interface EqualityChecker {
        public boolean areEqual(StateCreateConsultationDetailViewModel a, StateCreateConsultationDetailViewModel b);
    }
    
    public final RefinerImpl DEFAULT = defaultRefiner();
    
    static RefinerImpl defaultRefiner() {
        return TypeRefinerService.Defaults.DEFAULT_REFINER;
    }
}
