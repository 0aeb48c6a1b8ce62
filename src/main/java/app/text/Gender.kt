package app.text

/** A patient's sex as the server names it. */
enum class Gender { MALE, FEMALE }
