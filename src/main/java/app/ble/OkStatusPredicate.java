package app.ble;

import java.util.Map;
import java.util.function.Predicate;

// Matches map entries whose value is "OK"
public final class OkStatusPredicate implements Predicate<Map.Entry<?, String>> {
    @Override
    public boolean test(Map.Entry<?, String> entry) {
        // A null value throws NullPointerException. The match is case-sensitive.
        return entry.getValue().equals("OK");
    }
}
