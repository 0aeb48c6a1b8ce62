package lists

/** The starting value of a state that holds nothing yet. */
object DefaultState
