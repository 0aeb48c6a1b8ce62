package app.model4;

@eg.u_2(generateAdapter = false)
public enum PaymentOption {
    @eg.p_2(name = "0")
    WITHOUT_OPTIONS(0),
    @eg.p_2(name = "1")
    DEPOSIT(1);
    
    private final int value;

    PaymentOption(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
