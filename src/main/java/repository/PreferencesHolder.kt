/*
 * Takes a SharedPreferences instance at construction but does not keep it as a property.
 */
package repository

import android.content.SharedPreferences

class PreferencesHolder constructor(sharedPreferences: SharedPreferences)
