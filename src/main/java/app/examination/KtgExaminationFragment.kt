package app.examination

/**
 * The KTG recording screen, as its actions name it.
 */
typealias KtgExaminationFragment = KtgFragment
