/*
 * Backs the screen that confirms a paid booking with a doctor. init stores the navigation key,
 * logs the start event, loads the base price to build the payment options and bonus ids, and
 * starts loading the agreements. User input is held in LiveData and StateFlow fields that the view
 * reads through the getters: comment, files, communication method, promo code, payment option and
 * agreement checkboxes. Bonus ids are recomputed from either the base price or the promo-code
 * price, depending on the checked payment option and the promo status. onActionClick checks the
 * active profile against the doctor's audience flags, then either raises a dialog flag or builds
 * the request and hands it to CommercialCreateConsultationCoroutine.
 */
package ru.lordavel.lanrovex.ui.createconsultationdetail

import android.app.Application
import android.content.res.Resources
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import analytics.AmplitudeEventHelper
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import app.consultation.detail.AgreementItem
import app.consultation.detail.CommercialCreateConsultationCoroutine
import app.consultation.detail.FetchAgreementsCoroutine
import app.consultation.detail.CommercialConsultationDetailActions
import app.consultation.detail.CreateConsultationDetailKey
import app.consultation.detail.FileModel
import app.consultation.detail.PaymentOption
import app.consultation.detail.PromoCodeInputData
import app.consultation.detail.PromoCodeStatus
import app.helper.FileHelper
import app.helper.NetworkErrorHandler
import app.model4.CommunicationMethod
import app.model4.Doctor
import app.model.PaymentType
import app.model4.Profile
import app.profile.repository.ProfileRepository
import app.profilelist.ProfileListKey
import app.theme.DateUtils
import app.ui.ChatViewState
import app.ui.createDropOldestFlow
import livedata.DutyStateHolder
import toast.ToastDispatcher
import httperror.HttpErrorHandler
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack
import pdf.PdfScreenKey
import repository.CommercialRepository
import repository.DataRepository
import repository.RepositoryDependencies
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.consultation.CommercialCreateConsultationRequest
import ru.lordavel.lanrovex.data.network.createconsultation.ConsultationPriceResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class CommercialCreateConsultationDetailViewModel(
    application: Application,
    private val resources: Resources,
    internal val httpErrorHandler: HttpErrorHandler,
    internal val networkErrorHandler: NetworkErrorHandler,
    internal val toastDispatcher: ToastDispatcher,
    internal val dataRepository: DataRepository,
    internal val commercialRepository: CommercialRepository,
    private val fileHelper: FileHelper,
    private val profileRepository: ProfileRepository,
    fileRepository: RepositoryDependencies,
    private val amplitudeEventHelper: AmplitudeEventHelper,
) : ViewModel(), CommercialConsultationDetailActions {

    /**
     * Set only by init, so init must run before any handler that reads the doctor or unixTime;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var key: CreateConsultationDetailKey
    internal var bottomSheetBackstackMain: Backstack? = null
    internal lateinit var bottomSheetBackstack: BottomSheetBackstack
    /**
     * Base price fetched without a promo code. It is the source for deposit payments and the
     * fallback whenever the promo code is not in SUCCESS state.
     */
    internal var priceResponse: ConsultationPriceResponse? = null
    /**
     * Price returned for the last promo code that loaded without an exception. It is read only
     * while the promo status is SUCCESS and the card option is checked.
     */
    private var updatedPriceResponse: ConsultationPriceResponse? = null

    /**
     * Each job below is cancelled before it is relaunched, so at most one request of each kind
     * runs and a stale result cannot overwrite a newer one.
     */
    private var priceHistoryJob: Job? = null
    private var promoCodeJob: Job? = null
    private var actionJob: Job? = null
    private var submitJob: Job? = null
    private var agreementsJob: Job? = null

    /**
     * Agreements shown as checkboxes. Every ID in this list goes into the request, whether it is
     * checked or not.
     */
    internal val items = MutableStateFlow<List<AgreementItem>>(emptyList())
    internal val priceChanges = DutyStateHolder<Pair<Doctor, Long>>()

    internal val uiEvents = MutableLiveData<ChatViewState>()
    private val comment = MutableLiveData<String>()
    private val files = MutableLiveData<List<FileModel>>()
    private val selectedFile = MutableLiveData<FileModel>()
    private val communicationMethod = MutableLiveData<CommunicationMethod>()
    internal val isLoading = MutableLiveData<Boolean>()

    /**
     * Starts with a default value so that the copy calls in the promo handlers have an object to
     * copy from.
     */
    private val promoCodeState = MutableLiveData(PromoCodeInputData())

    /**
     * LinkedHashMap keeps the order of allowedPaymentTypes from the price response, and
     * getPaymentOptions exposes the options in that order.
     */
    internal val paymentOptions = MutableLiveData<LinkedHashMap<PaymentType, PaymentOption>>()

    /**
     * The first entry decides whether submitConsultation treats the booking as free.
     */
    internal val bonusIds = MutableLiveData<List<Long>>(emptyList())

    /**
     * Flags the view observes to show the audience dialogs; onActionClick sets them to true.
     */
    private val showAdultDialog = MutableStateFlow(false)
    private val showMinorDialog = MutableStateFlow(false)
    private val showPaymentError = MutableStateFlow(false)

    private val eventFlow: MutableSharedFlow<Any> = createDropOldestFlow()

    /**
     * Set to true by addUris when fileHelper.checkUris reports the picked URIs should be dropped.
     */
    private val canProceed = MutableStateFlow(false)

    // ── Actions handlers ───────────────────────────────────────────────────────

    override fun getUiEvents() = uiEvents

    override fun getCanProceed() = canProceed

    override fun getFiles() = files

    override fun getLoading() = isLoading

    override fun getBonusIds() = bonusIds

    override fun getComment() = comment

    override fun getPromoCodeState() = promoCodeState

    override fun getShowMinorDialog() = showMinorDialog

    override fun getShowAdultDialog() = showAdultDialog

    override fun getSelectedFile() = selectedFile

    override fun getCommunicationMethod() = communicationMethod

    override fun getShowPaymentError() = showPaymentError

    override fun getPriceChanges() = priceChanges

    override fun getItems() = items

    override fun getEvents() = eventFlow

    /**
     * Converts the map values to a list in insertion order each time the map is set.
     */
    override fun getPaymentOptions(): LiveData<List<PaymentOption>> =
        paymentOptions.map { value -> ArrayList(value.values) }

    /**
     * Starting a new check cancels the previous one, so double taps result in only one submission
     * or dialog.
     */
    override fun onActionClick() {
        actionJob?.cancel()
        actionJob = viewModelScope.launch {
            val profile: Profile = profileRepository.activeProfile().firstOrNull()
                ?: return@launch
            // A profile without a birth date yields null, which skips the audience check entirely.
            val age = profile.birthDate?.let { DateUtils.daysFromToday(it) }

            val doctor = key.doctor
            // Missing audience flags on the doctor count as supported, so only an explicit false
            // can block.
            val doctorSupportsAdults = doctor.forAdults ?: true
            val doctorSupportsChildren = doctor.forChildren ?: true

            // Example: if birthDate is null, the booking is submitted. If the age value is 20 and
            // forAdults is false, the adult dialog flag is raised. If the age value is 10 and
            // forChildren is null, the booking is submitted.
            when {
                age == null -> submitConsultation()
                age >= 18 && !doctorSupportsAdults -> showAdultDialog.value = true
                age < 18 && !doctorSupportsChildren -> showMinorDialog.value = true
                else -> submitConsultation()
            }
        }
    }

    override fun init(
        consultationArgs: CreateConsultationDetailKey,
        bottomSheetBackstackMain: Backstack?,
        bottomSheetBackstack: BottomSheetBackstack,
    ) {
        this.key = consultationArgs
        this.bottomSheetBackstackMain = bottomSheetBackstackMain
        this.bottomSheetBackstack = bottomSheetBackstack

        // unixTime is in seconds, so it is multiplied by 1000 for Date's millisecond constructor.
        val date = Date(key.unixTime * 1000)
        val formatDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
        val formatTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
        amplitudeEventHelper.logEvent(
            AnalyticsEvent.DOCTOR_CREATE_CONSULTATION_START,
            AnalyticsParam.DOCTOR_NAME to key.doctor.fullName,
            AnalyticsParam.DAY to formatDate,
            AnalyticsParam.TIME to formatTime,
        )

        priceHistoryJob?.cancel()
        // Options must be built before the bonus ids, because extractBonusIds reads
        // paymentOptions.value and returns an empty list while that is null.
        priceHistoryJob = viewModelScope.launch {
            priceResponse = commercialRepository.getConsultationPrice(key.doctor.specializationId.orEmpty(), null)
            paymentOptions.value = buildPaymentOptions()
            bonusIds.value = extractBonusIds(priceResponse)
        }

        agreementsJob?.cancel()
        agreementsJob = viewModelScope.launch {
            // The coroutine receives this ViewModel and works through its members.
            FetchAgreementsCoroutine(this@CommercialCreateConsultationDetailViewModel).run()
        }
    }

    override fun closeBottomSheet() {
        bottomSheetBackstack.goTo(ProfileListKey())
    }

    override fun cancelJobs() {
        priceHistoryJob?.cancel()
        promoCodeJob?.cancel()
        submitJob?.cancel()
    }

    override fun showItemDetails(item: AgreementItem) {
        bottomSheetBackstack.goTo(PdfScreenKey(item.url))
    }

    /**
     * indexOf matches by equals on the whole item. If the item is not found, the list is
     * reassigned unchanged; StateFlow drops an equal value, so nothing is emitted.
     */
    override fun updateItemSelection(item: AgreementItem, checked: Boolean) {
        val agreements = items.value.toMutableList().apply {
            val index = indexOf(item)
            if (index > -1) {
                set(index, item.copy(checked = checked))
            }
        }
        items.value = agreements
    }

    override fun onCommentChanged(value: String) {
        comment.value = value
    }

    /**
     * If no files have been added yet, this does nothing. Otherwise it removes the first element
     * equal to fileModel.
     */
    override fun removeFile(fileModel: FileModel) {
        files.value?.let { current ->
            files.value = current.toMutableList().also { it.remove(fileModel) }
        }
    }

    override fun onFileSelected(file: FileModel) {
        selectedFile.value = file
    }

    override fun onCommunicationMethodSelected(value: CommunicationMethod) {
        communicationMethod.value = value
        amplitudeEventHelper.logEvent(
            AnalyticsEvent.DOCTOR_CREATE_CONSULTATION_COMMUNICATION_METHOD,
            AnalyticsParam.COMMUNICATION_METHOD to resources.getString(value.titleRes),
        )
    }

    /**
     * Any edit resets the status to EMPTY, so a promo code that loaded earlier no longer affects
     * the bonus ids or the request until it is applied again.
     */
    override fun onPromoCodeChanged(value: String) {
        promoCodeState.value = promoCodeState.value?.copy(
            value = value,
            state = PromoCodeStatus.EMPTY,
        )
        bonusIds.value = extractBonusIds(priceResponse)
    }

    override fun onPromoCodeApplyClick() {
        // A null or blank promo code sends no request.
        val promoCodeString = promoCodeState.value?.value ?: return
        if (promoCodeString.isBlank()) return
        promoCodeJob?.cancel()
        promoCodeJob = viewModelScope.launch {
            try {
                // Loading is shown before the request, and both the success path and the catch
                // path return the screen to Content.
                uiEvents.value = ChatViewState.Loading
                val result = commercialRepository.getConsultationPrice(
                    key.doctor.specializationId.orEmpty(),
                    promoCodeString,
                )
                updatedPriceResponse = result
                // A promo price applies only to card payment. When deposit is checked, the bonus
                // ids stay on the base price, although the promo state still becomes SUCCESS.
                val depositChecked = paymentOptions.value?.values
                    ?.firstOrNull { it.checked }?.paymentType == PaymentType.DEPOSIT
                val newBonusIds = extractBonusIds(if (depositChecked) priceResponse else updatedPriceResponse)
                val newState = promoCodeState.value?.copy(state = PromoCodeStatus.SUCCESS)
                bonusIds.value = newBonusIds
                promoCodeState.value = newState
                uiEvents.value = ChatViewState.Content
                amplitudeEventHelper.logEvent(
                    AnalyticsEvent.DOCTOR_CREATE_CONSULTATION_USE_PROMOCODE,
                    AnalyticsParam.PROMOCODE to newState?.value,
                )
            } catch (e: Exception) {
                val newBonusIds = extractBonusIds(priceResponse)
                val newState = promoCodeState.value?.copy(state = PromoCodeStatus.ERROR)
                bonusIds.value = newBonusIds
                promoCodeState.value = newState
                uiEvents.value = ChatViewState.Content
            }
        }
    }

    /**
     * Checks exactly the option whose type matches the selection and unchecks the rest. The map is
     * changed in place and then set again so that observers are notified.
     */
    override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
        val updatedPaymentMap = paymentOptions.value ?: return
        val selectedType = paymentOption.paymentType
        updatedPaymentMap.forEach { (paymentType, option) ->
            val isChecked = selectedType == paymentType
            updatedPaymentMap[paymentType] = option.copy(checked = isChecked)
        }

        paymentOptions.value = updatedPaymentMap

        // Deposit always uses the base price. Card uses the promo price only when the promo status
        // is SUCCESS, and otherwise the base price.
        val updatedPriceResponse = if (selectedType == PaymentType.DEPOSIT) {
            priceResponse
        } else if (promoCodeState.value?.state == PromoCodeStatus.SUCCESS) {
            this@CommercialCreateConsultationDetailViewModel.updatedPriceResponse
        } else {
            priceResponse
        }

        val newBonusIds = extractBonusIds(updatedPriceResponse)
        bonusIds.value = newBonusIds
    }

    /**
     * Runs in viewModelScope because fileHelper.checkUris and fileHelper.getFileName are called
     * from a coroutine here.
     */
    override fun addUris(uris: Array<Uri>) {
        viewModelScope.launch {
            val shouldCancel = fileHelper.checkUris(uris)
            // When checkUris returns true, none of the picked URIs are attached and canProceed is
            // raised instead.
            if (shouldCancel) {
                canProceed.value = true
                return@launch
            }

            val attachedFiles: List<FileModel> = uris.map { uri ->
                val fileName = fileHelper.getFileName(uri)
                FileModel(fileName, uri)
            }
            // New files are appended after those already attached. A URI picked twice is added
            // twice.
            val uploadedFiles = (files.value?.toMutableList() ?: ArrayList()).apply {
                addAll(attachedFiles)
            }
            files.value = uploadedFiles
        }
    }

    /**
     * Example: with deposit checked and a price of 500, the result is [500], and a null price
     * gives [0]. With card checked, the result is the non-null prices in the WITHOUT_OPTIONS
     * history entry. Without a built options map, the result is empty.
     */
    fun extractBonusIds(response: ConsultationPriceResponse?): List<Long> {
        val options = paymentOptions.value ?: return emptyList()
        val selected = options.values.firstOrNull { it.checked }
        if (selected?.paymentType == PaymentType.DEPOSIT) {
            return listOf(response?.price ?: 0L)
        }
        return response?.priceHistory
            ?.firstOrNull { it.paymentType == PaymentType.WITHOUT_OPTIONS }
            ?.history
            ?.mapNotNull { it.price }
            ?: emptyList()
    }

    // Builds the payment options offered by the price response; a single option is always checked.
    internal fun buildPaymentOptions(): LinkedHashMap<PaymentType, PaymentOption> {
        // If the price has not loaded yet, there are no options to offer.
        val response = priceResponse ?: return LinkedHashMap()
        val price = response.price ?: 0L
        val balance = response.midContract?.contractBalance ?: 0L
        // Example: a balance of 500 and a price of 300 give 200, which is at least 0, so the
        // balance is enough. A balance of 200 against the same price is not. Missing values count
        // as 0.
        val isBalanceEnough = balance - price >= 0L
        val options = LinkedHashMap<PaymentType, PaymentOption>()
        // Null entries in allowedPaymentTypes are skipped.
        for (type in response.allowedPaymentTypes) {
            if (type != null) {
                val option = when (type) {
                    PaymentType.WITHOUT_OPTIONS -> PaymentOption(
                        PaymentType.WITHOUT_OPTIONS,
                        R.string.create_consultation_detail_payment_option_card,
                        true,
                        null,
                        null,
                    )
                    PaymentType.DEPOSIT -> PaymentOption(
                        PaymentType.DEPOSIT,
                        R.string.create_consultation_detail_payment_option_deposit,
                        false,
                        balance,
                        isBalanceEnough,
                    )
                }
                options[type] = option
            }
        }
        // When both types are present, card stays checked and deposit unchecked, as set by the
        // constructor arguments above.
        if (options.size <= 1) {
            for ((type, option) in options) {
                options[type] = option.copy(checked = true)
            }
        }
        return options
    }

    private fun submitConsultation() {
        amplitudeEventHelper.logEvent(AnalyticsEvent.DOCTOR_CREATE_CONSULTATION_FINISH)
        // No bonus ids, or a first ID that is not positive, marks the booking as free. Example:
        // deposit with a null price gives [0], so isFree is true.
        val firstBonusId = bonusIds.value?.firstOrNull() ?: 0L
        val isFree = firstBonusId <= 0L
        // If no option is checked, for instance because the options map is still empty, card
        // payment is assumed.
        val paymentType = paymentOptions.value?.values?.firstOrNull { it.checked }?.paymentType
            ?: PaymentType.WITHOUT_OPTIONS
        // The promo code is sent only for card payment and only after it has loaded in SUCCESS
        // state.
        val promoCode = promoCodeState.value
            ?.takeIf { paymentType == PaymentType.WITHOUT_OPTIONS }
            ?.takeIf { it.state == PromoCodeStatus.SUCCESS }
            ?.value
        val fileUris = files.value?.map { it.uri } ?: emptyList()
        val contractId = priceResponse?.midContract?.contractId
        // The contract ID is sent only for deposit payments and is null for card.
        val depositContractId = if (paymentType == PaymentType.DEPOSIT) contractId else null
        val agreementIds = items.value.mapNotNull { it.id }
        val request = CommercialCreateConsultationRequest(
            key.unixTime,
            comment.value,
            key.doctor.id,
            communicationMethod.value?.id,
            paymentType.id,
            depositContractId,
            promoCode,
            agreementIds = agreementIds,
            fileUriList = fileUris,
        )
        // Replaces any submission still running with this request.
        submitJob?.cancel()
        submitJob = viewModelScope.launch {
            CommercialCreateConsultationCoroutine(this@CommercialCreateConsultationDetailViewModel, request, isFree, paymentType).run()
        }
    }
}
