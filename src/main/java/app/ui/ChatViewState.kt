/*
 * Lists the states that a screen's view model can report for the screen to draw.
 */
package app.ui

/**
 * What a screen shows: its view model sets one of these and the screen draws it.
 */
enum class ChatViewState {
    Initial,
    Idle,
    Default,
    Loading,
    Updating,
    Refreshing,
    Sending,
    Editing,
    Content,
    Loaded,
    Ready,
    Success,
    Done,
    Empty,
    Error,
    ExaminationStarted;

    /**
     * LOADING and NONE are aliases that return the existing Loading and Idle values, so
     * comparisons with either name match.
     */
    companion object {
        val LOADING: ChatViewState get() = Loading
        val NONE: ChatViewState get() = Idle
    }
}
