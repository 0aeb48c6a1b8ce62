package app.ble;

/**
 * Класс-маркер для получения имени метода в сообщениях журнала
 */
public final class PostObservationCaller {
}
