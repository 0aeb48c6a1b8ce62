/*
 * Holds an optional SDK type string, exposed as a plain Java field.
 */
package app.sdk

class SdkConfig() {
    constructor(sdkType: String?, variant: Int) : this() {
        this.sdkType = sdkType
    }

    @JvmField
    var sdkType : String? = null
}
