package app.text

/** A document the user signs; the server names the ones still unsigned. */
enum class Agreement { PrimaryAuthorization }
