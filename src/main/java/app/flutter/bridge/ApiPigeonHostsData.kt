/*
 * Carries one named set of api, files and web host strings.
 */
package app.flutter.bridge

data class ApiPigeonHostsData(val name: String, val api: String, val files: String, val web: String)
