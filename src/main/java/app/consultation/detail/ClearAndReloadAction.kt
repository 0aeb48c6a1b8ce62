package app.consultation.detail

/**
 * Drops the flag of the view model and reloads the data.
 */
fun ClearAndReloadAction(screen: CreateConsultationDetailFragment): () -> Unit = {
    // Drop the flag
    with(screen.viewModel) {
        // The flag is dropped first, and then the action is retried on the same view model.
        getShowPaymentError().value = false
        onActionClick()
    }
}
