/*
 * Groups the observable state of the doctor filter: lists of specializations, clinics and two
 * doctor lists, the search text, the chosen specialization and clinic, and the selected age group.
 * Each LiveData starts with no value, so observers receive nothing until one is set.
 */
package ui.doctorfilter;

import app.model4.Doctor;
import app.model4.Specialization;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicResponse;

public final class ClinicSearchState {
	/**
	 * Holds Specialization items, and the chosen one is kept in selectedPatient.
	 */
	public final MutableLiveData<List<Specialization>> patients = new MutableLiveData<>();
	public final MutableLiveData<List<CommercialClinicResponse>> clinics = new MutableLiveData<>();
	public final MutableLiveData<List<Doctor>> doctors = new MutableLiveData<>();
	public final MutableLiveData<List<Doctor>> specialists = new MutableLiveData<>();
	public final MutableLiveData<String> searchQuery = new MutableLiveData<>();
	public final MutableLiveData<Specialization> selectedPatient = new MutableLiveData<>();
	public final MutableLiveData<CommercialClinicResponse> selectedClinic = new MutableLiveData<>();
	/**
	 * Starts at null, meaning no PatientAgeGroup has been chosen yet, so readers must handle null.
	 */
	public final MutableStateFlow<PatientAgeGroup> uiState = StateFlowKt.MutableStateFlow(null);
}
