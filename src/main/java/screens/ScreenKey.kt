package screens

import app.ui.base.ActivityBase

/**
 * A navigation key whose screen is a fragment (createFragment), like the other keys built on
 * ActivityBase.
 */
abstract class ScreenKey : ActivityBase()
