package app.consultation.detail

/** Forwards description text changes to the view model */
fun DescriptionTextChangeReference(state: CommercialConsultationDetailActions): (String) -> Unit =
    state::onCommentChanged
