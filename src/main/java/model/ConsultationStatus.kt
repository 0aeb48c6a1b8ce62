/*
 * Plain constants with no data, declared in the order the comment above describes.
 */
package model

/** Where a consultation's feedback stands: still being written, then checked, then shown or refused. */
enum class ConsultationStatus {
    PREPARING,
    MODERATION,
    PUBLISHED,
    REJECTED,
}
