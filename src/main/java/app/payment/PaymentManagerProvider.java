package app.payment;

/**
 * Hands out the one PaymentManager of the process.
 */
public enum PaymentManagerProvider {
    INSTANCE;

    private final PaymentManager manager = new PaymentManager();

    public PaymentManager get() {
        return manager;
    }
}
