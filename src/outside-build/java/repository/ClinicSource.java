/*
 * Declares clinic and region lookups in continuation-passing form, where each method takes the
 * caller's Continuation and returns Object. fetchClinicsByRegion uses a raw Continuation, so its
 * result type is unchecked.
 */
package repository;

import app.model4.Specialization;
import coroutines.Continuation;
import java.util.List;
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicResponse;
import runtime.KotlinUnit;

public interface ClinicSource {
    Object fetchClinics(Continuation<? super List<CommercialClinicResponse>> continuation);

    Object clearCache(Continuation<? super KotlinUnit> continuation);

    Object fetchRegions(Continuation<? super List<Specialization>> continuation);

    Object fetchClinicsByRegion(String regionId, Continuation continuation);
}
