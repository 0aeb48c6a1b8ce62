package app.insurance.form

/** Пустое действие. */
val NoOpAction: () -> Unit = {}
