/*
 * Ordinals follow declaration order: MANUAL 0, DEVICE 1, ANY 2.
 */
package indicator

/** How an indicator's value must be collected ("required_type_collection"). */
enum class RequiredTypeCollection {
    MANUAL,
    DEVICE,
    ANY,
}
