package app.model4;

@com.squareup.moshi.JsonClass(generateAdapter = false)
public enum PaymentOption {
    @com.squareup.moshi.Json(name = "0")
    WITHOUT_OPTIONS(0),
    @com.squareup.moshi.Json(name = "1")
    DEPOSIT(1);
    
    private final int value;

    PaymentOption(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /** The code the server takes as the payment type of a consultation request. */
    public final int getId() {
        return this.value;
    }
}
