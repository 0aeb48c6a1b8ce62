/*
 * Returns a callback that launches the fragment's dialogLauncher with true.
 */
package app.consultation.detail

fun ShowDialogAction(screen: CreateConsultationDetailFragment): () -> Unit = {
    screen.dialogLauncher.launch(true)
}
