package app.navigation.fragments

/** A screen key whose fragment is a FlutterFragment; AppActivity forwards activity events to it. */
interface FlutterScreenKey
