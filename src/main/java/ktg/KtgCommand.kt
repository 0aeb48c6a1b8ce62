/*
 * The constants carry no fields, so a receiver can only branch on which one arrived.
 */
package ktg

/**
 * Commands the KTG screen sends to KtgService through KtgRecorder.eventChannel.
 */
enum class KtgCommand {
    START_RECORD,
    STOP_RECORD,
    FINISH_RECORD,
    PUMP,
}
