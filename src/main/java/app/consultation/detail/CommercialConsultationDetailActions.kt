/*
 * Declares the form's contract: getters the screen observes, and actions it calls with the user's
 * input. Most state is read-only LiveData or StateFlow; the flags returned as MutableStateFlow can
 * also be written by the screen, as the adults dialog's actions do to hide it.
 */
package app.consultation.detail

import android.net.Uri
import androidx.lifecycle.LiveData
import app.model4.CommunicationMethod
import app.model4.Doctor
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack
import app.ui.ChatViewState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * What the paid consultation form (description, files, communication method, agreements, promo
 * code, payment option) reads from its view model and asks it to do. Implemented by
 * CommercialCreateConsultationDetailViewModel (paid builds) and StateCreateConsultationDetailViewModel.
 */
interface CommercialConsultationDetailActions {
    fun getUiEvents(): LiveData<ChatViewState>
    fun getCanProceed(): MutableStateFlow<Boolean>
    fun getFiles(): LiveData<List<FileModel>>
    fun getLoading(): LiveData<Boolean>
    fun getBonusIds(): LiveData<List<Long>>
    fun getComment(): LiveData<String>
    fun getPromoCodeState(): LiveData<PromoCodeInputData>
    fun getShowMinorDialog(): MutableStateFlow<Boolean>
    fun getShowAdultDialog(): MutableStateFlow<Boolean>
    fun getSelectedFile(): LiveData<FileModel>
    fun getCommunicationMethod(): LiveData<CommunicationMethod>
    fun getShowPaymentError(): MutableStateFlow<Boolean>
    /** The booked doctor and time (ms) once a consultation paid from the deposit is created. */
    fun getPriceChanges(): LiveData<Pair<Doctor, Long>>
    fun getItems(): StateFlow<List<AgreementItem>>
    /**
     * One-off events come as a SharedFlow of Any, so collectors must check the type of each value.
     */
    fun getEvents(): SharedFlow<Any>
    fun getPaymentOptions(): LiveData<List<PaymentOption>>

    /**
     * Takes the screen key and both backstacks; the main one may be null.
     */
    fun init(
        consultationArgs: CreateConsultationDetailKey,
        bottomSheetBackstackMain: Backstack?,
        bottomSheetBackstack: BottomSheetBackstack,
    )
    fun onActionClick()
    fun closeBottomSheet()
    fun cancelJobs()
    fun showItemDetails(item: AgreementItem)
    /**
     * checked carries the new state of the item's box.
     */
    fun updateItemSelection(item: AgreementItem, checked: Boolean)
    fun onCommentChanged(value: String)
    fun removeFile(fileModel: FileModel)
    fun onFileSelected(file: FileModel)
    fun onCommunicationMethodSelected(value: CommunicationMethod)
    fun onPromoCodeChanged(value: String)
    fun onPromoCodeApplyClick()
    fun onPaymentOptionSelected(paymentOption: PaymentOption)
    /**
     * Takes Uris as the pickers return them, while onFileSelected takes an already built
     * FileModel.
     */
    fun addUris(uris: Array<Uri>)
}
