package ipc.callback;

/**
 * Asks a ServiceUnbindTask to unlink the death recipient of the connector's service.
 */
public final class UnlinkRequest {

    public final ServiceConnector connector;

    public UnlinkRequest(final ServiceConnector connector) {
        this.connector = connector;
    }
}
