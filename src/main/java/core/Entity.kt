package core

/** A stored object of the reflection model. */
interface Entity
