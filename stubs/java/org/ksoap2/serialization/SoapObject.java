// Stand-in for the ksoap2-android library (org.ksoap2), which is not served here. Written from
// this app's callers (com.valvavan.f2s.soap.WebService): only what they use is provided.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with named, ordered child properties. As a request it is the method element
 * (namespace + method name) whose properties become its child elements. In a reply each child
 * element is a property: a SoapObject when it has child elements, a SoapPrimitive when it holds
 * text, and an empty SoapObject named "anyType" (printed "anyType{}") when it is empty.
 */
public class SoapObject {

    final String namespace;
    final String name;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Appends a property; the value is sent as its toString() text (null is sent as xsi:nil). */
    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /** Returns the first property with this name; throws RuntimeException if there is none. */
    public Object getProperty(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(index);
    }

    public int getPropertyCount() {
        return values.size();
    }

    /** getProperty(name).toString(); throws RuntimeException if there is no such property. */
    public String getPropertyAsString(String name) {
        return String.valueOf(getProperty(name));
    }

    /** For example "anyType{countryId=1; countryName=India; }", or "anyType{}" when empty. */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(name).append("{");
        for (int i = 0; i < values.size(); i++) {
            buf.append(names.get(i)).append("=").append(values.get(i)).append("; ");
        }
        return buf.append("}").toString();
    }
}
