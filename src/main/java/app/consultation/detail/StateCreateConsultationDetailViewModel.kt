/*
 * Holds the state of a consultation-detail form: consent items, attached files, communication
 * method, comment, promo code and dialog flags, exposed as LiveData and StateFlow. init must run
 * first, because key and bottomSheetBackstack are lateinit and later calls read them. A click on
 * the action loads the active profile and compares a birth-date count with the doctor's adult and
 * child flags. It then either raises a consent-error flag or restarts the upload coroutine with
 * the current file list. The members at the end map the CommercialConsultationDetailActions
 * interface onto these methods.
 */
package app.consultation.detail

import android.app.Application
import android.content.res.Resources
import android.net.Uri
import java.io.File
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.helper.FileHelper
import app.model4.CommunicationMethod
import app.model4.Doctor
import app.model4.Profile
import app.profilelist.ProfileListKey
import app.theme.DateUtils
import app.ui.ChatViewState
import app.ui.createDropOldestFlow
import livedata.DutyStateHolder
import httperror.HttpErrorHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack
import pdf.PdfScreenKey
import app.profile.repository.ProfileRepository
import repository.CommercialRepository
import ru.lordavel.lanrovex.R

public class StateCreateConsultationDetailViewModel(
    private val resources: Resources,
    application: Application,
    internal val commercialRepository: CommercialRepository,
    internal val httpErrorHandler: HttpErrorHandler,
    private val fileHelper: FileHelper,
    internal val profileRepository: ProfileRepository
) : ViewModel(), CommercialConsultationDetailActions {
    /**
     * Set by init and read by onActionClick for the doctor's flags; reading it before init throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var key: CreateConsultationDetailKey

    /**
     * Set by init; openAgreement and dismissBottomSheet push screens onto it.
     */
    public lateinit var bottomSheetBackstack: BottomSheetBackstack

    /**
     * The running upload coroutine; restartUpload cancels it before replacing it, and cancelUpload
     * cancels it.
     */
    internal var uploadJob: Job? = null

    /**
     * Cancelled at each action click, so only the latest profile check can finish.
     */
    private var actionJob: Job? = null

    public val searchText: MutableLiveData<String> = MutableLiveData()

    public val profileResult: MutableLiveData<ChatViewState> = MutableLiveData()

    public val files: MutableLiveData<List<FileModel>> = MutableLiveData()

    public val selectedFile: MutableLiveData<FileModel> = MutableLiveData()

    public val mediaType: MutableLiveData<CommunicationMethod> = MutableLiveData(CommunicationMethod.VIDEO)

    public val agreements: MutableStateFlow<List<AgreementItem>> = MutableStateFlow(emptyList())

    /**
     * Exposed to the form as getPriceChanges.
     */
    public val pendingEvents: DutyStateHolder<Pair<Doctor, Long>> = DutyStateHolder()

    public val readyState: MutableLiveData<Boolean> = MutableLiveData()

    public val promoCode: MutableLiveData<PromoCodeInputData> = MutableLiveData(PromoCodeInputData())

    /**
     * Set to true by onActionClick when the doctor has forAdults false and the count is 18 or
     * more; the form reads it as getShowAdultDialog.
     */
    public val adultConsentError: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Set to true for a count under 18 when forChildren is false; ClearMinorErrorAction resets it
     * through getShowMinorDialog.
     */
    public val minorConsentError: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Exposed as getLoading, through asLiveData.
     */
    public val isSubmitting: MutableStateFlow<Boolean> = MutableStateFlow(false)

    public val events = createDropOldestFlow<Pair<File, String>>()

    /**
     * Set to true when addUris rejects a batch; uploadError exposes it read-only, and
     * getCanProceed exposes it writable.
     */
    private val _uploadError: MutableStateFlow<Boolean> = MutableStateFlow(false)

    public val uploadError: StateFlow<Boolean>
        get() {
            return this._uploadError
        }

    // A fresh, empty holder on every access.
    @get:JvmName("freshPaymentOptions")
    public val paymentOptions: LiveData<List<PaymentOption>>
        get() {
            // Nothing sets a value, so observers of getPaymentOptions receive no emission.
            return MutableLiveData()
        }

    /**
     * Like paymentOptions, each read builds a new holder, here already holding an empty list,
     * which is what getBonusIds returns.
     */
    public val selectedIds: MutableLiveData<List<Long>>
        get() {
            return MutableLiveData(emptyList())
        }

    /**
     * A second call replaces the agreements with unchecked items again; readyState becomes true
     * only after key, backstack and items are set.
     */
    public fun init(route: CreateConsultationDetailKey, parentBackstack: BottomSheetBackstack, bottomSheetBackstack: BottomSheetBackstack): Unit {
        this.key = route
        this.bottomSheetBackstack = bottomSheetBackstack
        // Both items have null ids and a fixed PDF URL, which openAgreement opens on the bottom
        // sheet.
        this.agreements.value = listOf(
            AgreementItem(null, this.resources.getString(R.string.consent_medical_intervention), this.resources.getString(R.string.consent_medical_intervention_clickable_snippet), "https://clinic.example/static/consents/voluntary-consent.pdf", false),
            AgreementItem(null, this.resources.getString(R.string.consent_processing_personal_data), this.resources.getString(R.string.consent_processing_personal_data_clickable_snippet), "https://clinic.example/static/consents/personal-data-consent.pdf", false)
        )
        this.readyState.value = true
    }

    public fun selectPaymentOption(paymentOption: PaymentOption): Unit {
        // No payment options are offered here.
    }

    /**
     * indexOf uses data-class equality, so the item passed in must match the stored entry in every
     * field, including checked. A copy that does not match is not found, and the list is
     * reassigned unchanged. Since StateFlow skips equal values, nothing is emitted then.
     */
    public fun setAgreementChecked(item: AgreementItem, checked: Boolean): Unit {
        val list: MutableList<AgreementItem> = this.agreements.value.toMutableList()
        val foundIndex: Int = list.indexOf(item)
        if (foundIndex > -1) {
            list.set(foundIndex, item.copy(checked = checked))
        }
        this.agreements.value = list
    }

    public fun openAgreement(item: AgreementItem): Unit {
        // The item's url, which may be null, is passed to the PDF screen key as is.
        this.bottomSheetBackstack.push(PdfScreenKey(item.url))
    }

    public fun setMediaType(value: CommunicationMethod): Unit {
        this.mediaType.value = value
    }

    public fun selectFile(file: FileModel): Unit {
        this.selectedFile.value = file
    }

    /**
     * The size check covers the whole batch. If fileHelper reports it as too large, the error flag
     * is set and none of the URIs are added. Otherwise each URI becomes a FileModel with its read
     * name and is appended after the existing files.
     */
    public override fun addUris(uris: Array<Uri>): Unit {
        this.viewModelScope.launch {
            if (fileHelper.isTooLarge(uris)) {
                _uploadError.value = true
                return@launch
            }
            val added: List<FileModel> = uris.map { FileModel(fileHelper.readFileName(it), it) }
            // A list that has never been set counts as empty.
            val result: MutableList<FileModel> = files.value?.toMutableList() ?: ArrayList()
            result.addAll(added)
            files.value = result
        }
    }

    public fun cancelUpload(): Unit {
        // Only cancels; the uploadJob reference is kept.
        this.uploadJob?.cancel()
    }

    /**
     * Without an active profile nothing happens. Doctor flags that are null count as true.
     * Example: a count of 20 with forAdults false sets adultConsentError and starts no upload, and
     * a count of 10 with forChildren false sets minorConsentError. A null birth date skips both
     * checks and uploads.
     */
    public override fun onActionClick(): Unit {
        this.actionJob?.cancel()
        this.actionJob = this.viewModelScope.launch {
            val profile: Profile? = profileRepository.getActiveProfile().first()
            if (profile == null) {
                return@launch
            }
            val count: Int? = profile.birthDate?.let { DateUtils.daysFromToday(it) }
            val forAdults: Boolean = key.doctor.forAdults ?: true
            val forChildren: Boolean = key.doctor.forChildren ?: true
            if (count == null) {
                restartUpload()
            } else if (count >= 18 && !forAdults) {
                adultConsentError.value = true
            } else if (count < 18 && !forChildren) {
                minorConsentError.value = true
            } else {
                restartUpload()
            }
        }
    }

    /**
     * Removes only the first equal FileModel; if no list has been set, nothing changes.
     */
    public override fun removeFile(fileModel: FileModel): Unit {
        val current: List<FileModel>? = this.files.value
        if (current != null) {
            val list: MutableList<FileModel> = current.toMutableList()
            list.remove(fileModel)
            this.files.value = list
        }
    }

    /**
     * The status is kept and only the text is replaced; if the holder's value is null, it stays
     * null.
     */
    public fun updatePromoCode(value: String): Unit {
        val it: PromoCodeInputData? = this.promoCode.value
        this.promoCode.value = it?.copy(value = value)
    }

    public fun dismissBottomSheet(): Unit {
        // Pushes the profile list screen onto the sheet backstack.
        this.bottomSheetBackstack.push(ProfileListKey())
    }

    public fun setSearchText(text: String): Unit {
        this.searchText.value = text
    }

    public fun clearState(): Unit {
        // Nothing to reset.
    }

    private fun restartUpload(): Unit {
        // Files are captured before launch, so files added afterwards are not in this run. The
        // previous upload is cancelled first, so at most one is active.
        val fileUris: List<Uri> = this.files.value?.map { it.uri } ?: emptyList()
        this.uploadJob?.cancel()
        this.uploadJob = this.viewModelScope.launch {
            // The launched coroutine's own scope is passed in, so cancelling uploadJob also stops
            // the work that StateCreateConsultationCoroutine starts in it.
            StateCreateConsultationCoroutine(this, this@StateCreateConsultationDetailViewModel, fileUris).run()
        }
    }

    // The form's actions under the names the form uses.
    private val paymentError = MutableStateFlow(false)
    override fun getUiEvents(): LiveData<ChatViewState> = profileResult
    /**
     * Returns the upload-error flag itself, so a caller that writes it changes uploadError.
     */
    override fun getCanProceed(): MutableStateFlow<Boolean> = _uploadError
    override fun getFiles(): LiveData<List<FileModel>> = files
    /**
     * asLiveData builds a new LiveData on each call.
     */
    override fun getLoading(): LiveData<Boolean> = isSubmitting.asLiveData()
    override fun getBonusIds(): LiveData<List<Long>> = selectedIds
    override fun getComment(): LiveData<String> = searchText
    override fun getPromoCodeState(): LiveData<PromoCodeInputData> = promoCode
    override fun getShowMinorDialog(): MutableStateFlow<Boolean> = minorConsentError
    override fun getShowAdultDialog(): MutableStateFlow<Boolean> = adultConsentError
    override fun getSelectedFile(): LiveData<FileModel> = selectedFile
    override fun getCommunicationMethod(): LiveData<CommunicationMethod> = mediaType
    override fun getShowPaymentError(): MutableStateFlow<Boolean> = paymentError
    override fun getPriceChanges(): LiveData<Pair<Doctor, Long>> = pendingEvents
    override fun getItems(): StateFlow<List<AgreementItem>> = agreements
    override fun getEvents(): SharedFlow<Any> = events
    override fun getPaymentOptions(): LiveData<List<PaymentOption>> = paymentOptions
    /**
     * A main backstack that is a BottomSheetBackstack is passed on as the parent; otherwise the
     * sheet backstack fills both slots.
     */
    override fun init(
        consultationArgs: CreateConsultationDetailKey,
        bottomSheetBackstackMain: Backstack?,
        bottomSheetBackstack: BottomSheetBackstack,
    ) = init(consultationArgs, bottomSheetBackstackMain as? BottomSheetBackstack ?: bottomSheetBackstack, bottomSheetBackstack)
    override fun closeBottomSheet() = dismissBottomSheet()
    override fun cancelJobs() = cancelUpload()
    override fun showItemDetails(item: AgreementItem) = openAgreement(item)
    override fun updateItemSelection(item: AgreementItem, checked: Boolean) = setAgreementChecked(item, checked)
    override fun onCommentChanged(value: String) = setSearchText(value)
    override fun onFileSelected(file: FileModel) = selectFile(file)
    override fun onCommunicationMethodSelected(value: CommunicationMethod) = setMediaType(value)
    override fun onPromoCodeChanged(value: String) = updatePromoCode(value)
    // Promo codes apply to paid consultations only.
    override fun onPromoCodeApplyClick() {}
    override fun onPaymentOptionSelected(paymentOption: PaymentOption) = selectPaymentOption(paymentOption)
}
