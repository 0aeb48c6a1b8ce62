/*
 * Sets subscriber to a new ge.c_2 and repository to a new ByteCodec, creates an empty pending
 * list, and only then registers a v6.a_2 callback wrapping this hub with the provider.
 */
package analytics;

import app.ble.ByteCodec;

import java.util.ArrayList;

public final class AnalyticsHub {
    public final ArrayList pending;
    public volatile fe.a_2 repository;
    public volatile ge.b_2 subscriber;

    public AnalyticsHub(ye.a_2<ae.a_2> provider) {
        ge.c_2 noOpListener = new ge.c_2();
        ByteCodec byteCodec = new ByteCodec();
        this.subscriber = noOpListener;
        this.pending = new ArrayList();
        this.repository = byteCodec;
        v6.a_2 callback = new v6.a_2(this, 4);
        ((ce.r_2) provider).a(callback);
    }
}
