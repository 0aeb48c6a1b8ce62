/*
 * Lists four ordering choices, each pairing a label string with a title string resource for
 * display.
 */
package app.model4;

import ru.lordavel.lanrovex.R;

public enum OrderType {
    POSITIVE("Positive", R.string.order_positive),
    NEGATIVE("Negative", R.string.order_negative),
    NEW("New", R.string.order_new),
    OLD("Old", R.string.order_old);
    
    public final String label;
    public final int titleRes;

    OrderType(String label, int titleRes) {
        this.label = label;
        this.titleRes = titleRes;
    }
}
