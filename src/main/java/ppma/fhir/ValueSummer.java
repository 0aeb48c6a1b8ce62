/*
 * Adds each Sample's weight into an AtomicInteger owned by the caller. RecordJson.average reads
 * the total after forEach finishes and divides it by the list size.
 */
package ppma.fhir;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public final class ValueSummer implements Consumer {
    public final AtomicInteger total;

    @Override
    public final void accept(Object obj) {
        Sample sample = (Sample) obj;
        int w = sample.weight;
        this.total.addAndGet(w);
    }

    public ValueSummer(AtomicInteger total) {
        this.total = total;
    }
}
