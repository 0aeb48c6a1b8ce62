package app.metrics;

import a7.BaseEvent;

/**
 * Adds no fields or behaviour to BaseEvent; only its type differs.
 */
public final class ErrorEvent extends BaseEvent {
}
