package app.insurance.form

/** Пустой обработчик для пары. */
val EmptyPairHandler: (Pair<Any, String>) -> Unit = { }
