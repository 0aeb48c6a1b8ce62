/*
 * Three ticket stages; the declaration order UPCOMING, IN_WORK, CLOSED fixes their ordinals at 0,
 * 1 and 2.
 */
package app.ticket;

public enum TicketStage {
    UPCOMING,
    IN_WORK,
    CLOSED;
}
