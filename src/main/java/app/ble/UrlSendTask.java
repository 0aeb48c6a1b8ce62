package app.ble;

import java.net.URL;

/**
 * Scheduled by UploadScheduler: sends every cached record to the platform. A record leaves the
 * cache when the platform accepts it (HttpSender).
 */
public final class UrlSendTask implements Runnable {
    public final URL url;

    public UrlSendTask(URL url) {
        this.url = url;
    }

    @Override
    public void run() {
        ObservationCache.getUniqueEntries().forEach(new UrlSendConsumer(url));
    }
}
