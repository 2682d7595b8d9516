/*
 * Task that tears down a ServiceConnector's binding, with the path chosen by the constructor used.
 * Built from a ServiceConnector, it unbinds the service connection. Built from an UnlinkRequest,
 * it removes the death recipient from the service binder. Both paths clear the connector's service
 * reference and bound flag, and the unbind path then calls finishUnbind.
 */
package ipc.callback;

public final class ServiceUnbindTask extends CallbackTask {

    public final Object target;
    /**
     * 0 selects unbind and 1 selects unlink; execute treats any value other than 0 as unlink.
     */
    public final int mode;

    public ServiceUnbindTask(final ServiceConnector target) {
        super();
        this.target = target;
        this.mode = 0;
    }

    public ServiceUnbindTask(final UnlinkRequest target) {
        super();
        this.target = target;
        this.mode = 1;
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 0: {
                final ServiceConnector serviceHandler = (ServiceConnector) target;

                // Unbinding happens only while a service is held, but finishUnbind runs either
                // way.
                if (serviceHandler.service != null) {
                    serviceHandler.logger.i("Unbind from service.");
                    serviceHandler.context.unbindService(serviceHandler.serviceConnection);
                    serviceHandler.bound = false;
                    serviceHandler.service = null;
                    serviceHandler.serviceConnection = null;
                }

                serviceHandler.finishUnbind();
            }
            break;
            default: {
                final ServiceConnector serviceHandler = ((UnlinkRequest) target).connector;

                serviceHandler.logger.i("unlinkToDeath");
                serviceHandler.service.asBinder().unlinkToDeath(
                        serviceHandler.deathRecipient, 0);
                serviceHandler.service = null;
                serviceHandler.bound = false;
            }
            break;
        }

    }
}
