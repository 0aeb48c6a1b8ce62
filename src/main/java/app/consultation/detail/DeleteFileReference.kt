package app.consultation.detail

class DeleteFileReference(
    private val receiver: CommercialConsultationDetailActions
) : (FileModel) -> Unit {
    /**
     * Forwards the file to removeFile and keeps no state of its own.
     */
    override fun invoke(p1: FileModel) {
        receiver.removeFile(p1)
    }
}
