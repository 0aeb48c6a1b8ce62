/*
 * One shared instance, created when the class loads, holds a fixed color string that never
 * changes.
 */
package config

/** The app's branding settings; [themeColor] tints the push notifications. */
class AppConfig private constructor() {
    val themeColor: String = "#2F6BFF"

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }
}
