package app.text

/** Why the server refused to create a consultation. */
enum class ConsultationErrorType { ALREADY_CREATED_CONSULTATION }
