package app.metrics;

import app.events.ResponseEvent;

/**
 * Adds no fields or behaviour to ResponseEvent; only its type differs.
 */
public final class ErrorEvent extends ResponseEvent {
}
