/*
 * Stand-in for Play services' certificate data: the served side of ICertData, holding its version;
 * subclasses wrap the certificate.
 */
package com.google.android.gms.common;

import app.service.CertDataStub;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class CertData extends CertDataStub {

    public final int version;

    protected CertData(int version) {
        this.version = version;
    }

    @Override
    public abstract IObjectWrapper getCertificate();

    @Override
    public int getVersion() {
        return version;
    }
}
