package app.consultation.detail

class FileClickReference(
    private val receiver: CommercialConsultationDetailActions
) : (FileModel) -> Unit {
    /**
     * Stateless apart from the receiver. Every call goes straight to onFileSelected.
     */
    override fun invoke(p1: FileModel) {
        receiver.onFileSelected(p1)
    }
}
