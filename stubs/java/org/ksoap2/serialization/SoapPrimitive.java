// Stand-in for the ksoap2-android library (org.ksoap2), which is not served here. Written from
// this app's callers (com.valvavan.f2s.soap.WebService): only what they use is provided.
package org.ksoap2.serialization;

/**
 * A text-only element of a reply, e.g. {@code <countryName>India</countryName>}. Its toString()
 * is the text, which is what SoapObject.getPropertyAsString returns.
 */
public class SoapPrimitive {

    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
