package app.consultation.detail

/** Drops the flag of the view model */
fun DismissStateAction(screen: CreateConsultationDetailFragment): () -> Unit = {
    // Drop the flag
    screen.viewModel.getShowPaymentError().value = false
}
