/*
 * Declaration order gives the ordinals, from ONCE 0 to MONTHLY 3.
 */
package frequency

/** How often a questionnaire of a monitoring is to be filled in. */
enum class FrequencyType {
    ONCE,
    DAILY,
    WEEKLY,
    MONTHLY,
}
