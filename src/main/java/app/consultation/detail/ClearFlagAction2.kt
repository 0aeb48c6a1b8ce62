package app.consultation.detail

/** Drops the flag of the view model */
fun ClearFlagAction2(screen: CreateConsultationDetailFragment): () -> Unit = {
    // Drop flag
    screen.viewModel.getShowPaymentError().value = false
}
