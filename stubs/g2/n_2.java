/*
 * Stand-in for Play services' certificate data: the served side of ICertData, holding its version;
 * subclasses wrap the certificate.
 */
package g2;

import app.service.CertDataStub;

public abstract class n_2 extends CertDataStub {

    public final int b;

    protected n_2(int version) {
        this.b = version;
    }

    @Override
    public abstract o2.a_2 getCertificate();

    @Override
    public int getVersion() {
        return b;
    }
}
