package app.billing;

/**
 * A failed exchange with the member server (no connection, an HTTP error, a reply that is not
 * JSON), handed to a PaymentManager listener's onError.
 */
public class BillingError extends Exception {

    public BillingError(Throwable cause) {
        super(cause);
    }
}
