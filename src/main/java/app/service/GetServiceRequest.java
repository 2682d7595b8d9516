package app.service;

/**
 * Request sent to the service broker (GetServiceRequest): which service the caller wants and the
 * package asking for it. GetServiceRequestCreator writes and reads it.
 */
public final class GetServiceRequest {
    public final int serviceId;
    public final String callingPackage;

    public GetServiceRequest(int serviceId, String callingPackage) {
        this.serviceId = serviceId;
        this.callingPackage = callingPackage;
    }
}
