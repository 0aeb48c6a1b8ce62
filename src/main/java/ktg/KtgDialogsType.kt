/*
 * As a single enum value, the choice permits at most one dialog at a time.
 */
package ktg

/**
 * The dialog the KTG recording screen shows; NONE shows none.
 */
enum class KtgDialogsType {
    NONE,
    CLOSE_EXAMINATION,
    FINISH_BEFORE_FIVE_MINUTES,
    FINISH_BEFORE_RECOMMENDED_TIME,
    FINISH_AFTER_RECOMMENDED_TIME,
    RECOMMENDED_TIME_RECORDED,
}
