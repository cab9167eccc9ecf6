// Stand-in for the ksoap2-android library (org.ksoap2), which is not served here. Written from
// this app's callers (com.valvavan.f2s.soap.WebService): only what they use is provided.
package org.ksoap2;

import java.io.IOException;

/**
 * A soap:Fault returned by the server. It is an IOException, so callers can catch it before
 * IOException.
 */
public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
