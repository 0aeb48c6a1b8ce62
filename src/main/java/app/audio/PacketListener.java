/*
 * Callback contract through which AudioPipeline hands out Readings and stop signals.
 */
package app.audio;

import framing.Reading;

public interface PacketListener {
    void onPacket(Reading packet);

    void stop();
}
