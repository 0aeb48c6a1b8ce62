/*
 * Names the phases of a call: no call, dialing, ringing and answered.
 */
package app.call;

public enum CallState {
    NONE,
    DIALING,
    RINGING,
    ANSWERED
}
