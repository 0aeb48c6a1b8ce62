/*
 * The enum lists the four things a result slot can display.
 */
package app.lanvoto

/**
 * What a tonometer result slot shows: the prompt to press start, nothing yet, a device error, or
 * the reading.
 */
enum class ResultType {
    PRESS_START,
    EMPTY,
    ERROR,
    SUCCESS,
}
