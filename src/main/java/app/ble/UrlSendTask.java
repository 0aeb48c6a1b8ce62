/*
 * One upload pass sends each unique cached entry through UrlSendConsumer with the task's URL, then
 * sends all cached observations together in one FhirBundle.
 */
package app.ble;

import java.net.URL;

import ppma.fhir.FhirBundle;

/**
 * Scheduled by UploadScheduler: sends every cached record to the platform, the fetal records one
 * by one (HttpSender) and the device observations as a bundle (ObservationSender). A record leaves
 * the cache when the platform accepts it.
 */
public final class UrlSendTask implements Runnable {
    public final URL url;

    public UrlSendTask(URL url) {
        this.url = url;
    }

    @Override
    public void run() {
        ObservationCache.getUniqueEntries().forEach(new UrlSendConsumer(url));
        ObservationSender.send(new FhirBundle(ObservationCache.getAllObservations()));
    }
}
