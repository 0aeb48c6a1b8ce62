/*
 * Posts each JSON string to the url fixed at construction via HttpSender.sendJson. It rethrows
 * JSON and URL errors unchecked, because Consumer.accept cannot declare checked exceptions.
 */
package app.ble;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.function.Consumer;

import org.json.JSONException;

/**
 * Сервис работы с входными данными
 * <p>
 * Отправляет JSON-запись по заданному адресу
 */
public final class UrlUploadConsumer implements Consumer<String> {
    public final URL url;

    public UrlUploadConsumer(URL url) {
        this.url = url;
    }

    @Override
    public void accept(String json) {
        try {
            HttpSender.sendJson(json, url);
        } catch (JSONException | MalformedURLException err) {
            throw new RuntimeException(err);
        }
    }
}
