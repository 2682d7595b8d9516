/*
 * Holds one int constant, assigned zero in a static initializer.
 */
package app.ipc;

public final class TransactionCodes {
    public static final int TRANSACTION_CODE;

    static {
        TRANSACTION_CODE = 0;
    }
}
