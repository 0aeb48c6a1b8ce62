/*
 * Drives the profile step after sign-in. fetchProfile loads the active profile, then either calls
 * onFilled at once or fills the form states and lists the missing fields. The fragment's form
 * reads and writes those states directly. save checks the birth date, sends the entered values,
 * reloads the profiles and then calls onFilled.
 */
package app.person

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.profile.repository.ProfileRepository
import app.ui.ChatViewState
import httperror.HttpErrorHandler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import repository.DataRepository
import repository.FillPatientCoroutine
import repository.RegionRepository
import ru.lordavel.lanrovex.data.network.RegionResponse
import ru.lordavel.lanrovex.data.network.UpdateProfileRequest

/**
 * The patient's own data after sign-in: loads the active profile and, when the server lists
 * unfilled fields, holds the form for them until they are saved. [onFilled] runs once the profile
 * needs nothing more.
 */
class ProfileViewModel(
    private val application: Application,
    private val dataRepository: DataRepository,
    private val httpErrorHandler: HttpErrorHandler,
    private val profileRepository: ProfileRepository,
    private val regionRepository: RegionRepository,
) : ViewModel() {

    val viewState = mutableStateOf<ChatViewState>(ChatViewState.Loading)
    val unfilledFields = mutableStateOf<List<PersonField>>(emptyList())
    val lastname = mutableStateOf("")
    val firstName = mutableStateOf("")
    val middleName = mutableStateOf("")
    val sex = mutableStateOf<Boolean?>(null)
    /** Up to 8 digits, ddMMyyyy, as the form's mask shows them. */
    val birthdate = mutableStateOf("")
    val policyId = mutableStateOf("")
    val snils = mutableStateOf("")
    val regions = mutableStateOf<List<RegionResponse>>(emptyList())
    val selectedRegion = mutableStateOf<RegionResponse?>(null)

    /**
     * Does nothing until the fragment sets it, and it runs inside the coroutine after a load or a
     * save.
     */
    var onFilled: () -> Unit = {}

    /**
     * The format is not lenient, so an impossible date such as day 31 of February fails to parse
     * instead of rolling into March. It also formats a stored birth date into the 8-digit form.
     */
    private val birthdateFormat = SimpleDateFormat("ddMMyyyy", Locale.getDefault()).apply { isLenient = false }

    fun fetchProfile() {
        viewModelScope.launch {
            viewState.value = ChatViewState.Loading
            try {
                profileRepository.fetchProfiles()
                val profile = profileRepository.activeProfile().first()
                val fields = profile?.unfilledFields.orEmpty()
                // A missing profile, a profile flagged as filled, and an empty field list all
                // count as complete.
                if (profile == null || profile.isProfileFilledIn || fields.isEmpty()) {
                    onFilled()
                    return@launch
                }
                lastname.value = profile.lastName.orEmpty()
                firstName.value = profile.firstName.orEmpty()
                middleName.value = profile.middleName.orEmpty()
                profile.birthDate?.let { birthdate.value = birthdateFormat.format(it) }
                snils.value = profile.snils.orEmpty()
                // Regions are loaded only when the region is missing. The profile's regionId
                // preselects the matching region, or none if no region matches.
                if (fields.contains(PersonField.REGION_ID)) {
                    regions.value = regionRepository.getRegionList()
                    selectedRegion.value = regions.value.firstOrNull { it.id == profile.regionId }
                }
                unfilledFields.value = fields
                viewState.value = ChatViewState.Content
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                viewState.value = ChatViewState.Error
            }
        }
    }

    /**
     * A string shorter than eight digits counts as no date, and a full string that doesn't parse
     * also gives null.
     */
    fun parsedBirthdate(): Date? =
        if (birthdate.value.length == 8) runCatching { birthdateFormat.parse(birthdate.value) }.getOrNull() else null

    /**
     * The birth date has to parse only when it is among the unfilled fields; otherwise even an
     * empty entry passes.
     */
    val isBirthdateValid: Boolean
        get() = !unfilledFields.value.contains(PersonField.BIRTHDATE) || parsedBirthdate() != null

    /** A patient fills in their own data, so the birth date must be at least 18 years back. */
    val isAgeValid: Boolean
        get() {
            // A missing date passes here and is left to isBirthdateValid. A birth date exactly 18
            // years back passes, and a date one day later fails.
            val date = parsedBirthdate() ?: return true
            val adult = Calendar.getInstance().apply { add(Calendar.YEAR, -18) }.time
            return !date.after(adult)
        }

    fun save() {
        // Invalid birth dates stop the save before any loading state or request.
        if (!isBirthdateValid || !isAgeValid) return
        viewModelScope.launch {
            viewState.value = ChatViewState.Loading
            try {
                // Blank text fields are sent as null, not as empty strings, and the birth date
                // goes as a parsed Date, or null when it is incomplete.
                val request = UpdateProfileRequest(
                    lastName = lastname.value.ifBlank { null },
                    firstName = firstName.value.ifBlank { null },
                    middleName = middleName.value.ifBlank { null },
                    sex = sex.value,
                    birthDate = parsedBirthdate(),
                    policyId = policyId.value.ifBlank { null },
                    snils = snils.value.ifBlank { null },
                    regionId = selectedRegion.value?.id,
                )
                // onFilled runs only after both the update and the profile reload succeed. If
                // either throws, the error is handled and the form returns as Content for another
                // try.
                FillPatientCoroutine(dataRepository, request)()
                profileRepository.fetchProfiles()
                onFilled()
            } catch (e: Exception) {
                httpErrorHandler.handle(e)
                viewState.value = ChatViewState.Content
            }
        }
    }
}
