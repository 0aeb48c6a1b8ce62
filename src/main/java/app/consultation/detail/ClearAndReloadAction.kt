package app.consultation.detail

/**
 * Drops the flag of the view model and reloads the data.
 */
fun ClearAndReloadAction(screen: CreateConsultationDetailFragment): () -> Unit = {
    // Drop the flag
    with(screen.viewModel) {
        // The flag is dropped first, and then reload is called on the same view model.
        flagState.value = false
        reload()
    }
}
