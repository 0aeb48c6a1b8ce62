package core

/** An object of the reflection model that has an identity. */
interface Identified
