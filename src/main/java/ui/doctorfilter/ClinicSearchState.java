package ui.doctorfilter;

import app.model4.Doctor;
import app.model4.Specialization;

import com.google.android.gms.internal.measurement.j5_2;

import java.util.List;

import kotlinx.coroutines.flow.f1_2;

import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicResponse;

/**
 * Per-instance state holders; every field is final, so observers can bind once and keep the same
 * objects.
 */
public final class ClinicSearchState {
	/**
	 * Names don't match types here: patients and selectedPatient hold Specialization values.
	 */
	public final androidx.lifecycle.s_2<List<Specialization>> patients = new androidx.lifecycle.s_2<>();
	public final androidx.lifecycle.s_2<List<CommercialClinicResponse>> clinics = new androidx.lifecycle.s_2<>();
	public final androidx.lifecycle.s_2<List<Doctor>> doctors = new androidx.lifecycle.s_2<>();
	public final androidx.lifecycle.s_2<List<Doctor>> specialists = new androidx.lifecycle.s_2<>();
	public final androidx.lifecycle.s_2<String> searchQuery = new androidx.lifecycle.s_2<>();
	public final androidx.lifecycle.s_2<Specialization> selectedPatient = new androidx.lifecycle.s_2<>();
	public final androidx.lifecycle.s_2<CommercialClinicResponse> selectedClinic = new androidx.lifecycle.s_2<>();
	public final f1_2 uiState = j5_2.f(null);
}
