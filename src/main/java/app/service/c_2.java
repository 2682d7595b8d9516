package app.service;

/**
 * Request sent to the service broker (GetServiceRequest): which service the caller wants and the
 * package asking for it. v_2 writes and reads it.
 */
public final class c_2 {
    public final int serviceId;
    public final String callingPackage;

    public c_2(int serviceId, String callingPackage) {
        this.serviceId = serviceId;
        this.callingPackage = callingPackage;
    }
}
