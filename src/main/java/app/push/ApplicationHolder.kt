package app.push

import android.app.Application

/**
 * Holds the Application instance in a single read-only property.
 */
internal class ApplicationHolder(val application: Application)
