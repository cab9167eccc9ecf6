// Stand-in for the ksoap2-android library (org.ksoap2), which is not served here. Written from
// this app's callers (com.valvavan.f2s.soap.WebService): only what they use is provided.
package org.ksoap2;

/**
 * The SOAP envelope of one call: the body that is sent and the body that came back.
 */
public class SoapEnvelope {

    /** SOAP 1.1 (envelope namespace http://schemas.xmlsoap.org/soap/envelope/). */
    public static final int VER11 = 110;

    /** The first element of the reply body: a SoapObject, or a SoapFault when the server failed. */
    public Object bodyIn;

    /** The object written as the request body. */
    public Object bodyOut;

    /** The SOAP version given to the constructor. */
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
