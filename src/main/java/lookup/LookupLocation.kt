/*
 * There is a single constant, so every lookup reports the same origin.
 */
package lookup

/** Where a classifier lookup comes from (ConcentrationModel.resolveClass looks up from the Java loader). */
enum class LookupLocation {
    FROM_JAVA_LOADER,
}
