// Stand-in for the ksoap2-android library (org.ksoap2), which is not served here. Written from
// this app's callers (com.valvavan.f2s.soap.WebService): only what they use is provided.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Writes the request SoapObject as a SOAP 1.1 envelope and reads the reply body into a tree of
 * SoapObject / SoapPrimitive properties (or a SoapFault).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    private static final String DIFFGRAM = "urn:schemas-microsoft-com:xml-diffgram-v1";

    /**
     * .NET (asmx, document/literal) style: the method element declares the service namespace as
     * the default namespace, so its parameter elements are in that namespace too. Otherwise the
     * method element is prefixed and the parameters are unqualified.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Writes the envelope around bodyOut (a SoapObject) as UTF-8 XML. */
    public void write(OutputStream out) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        Writer w = new OutputStreamWriter(out, "UTF-8");
        w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        w.write("<soap:Envelope xmlns:xsi=\"" + XSI + "\" xmlns:xsd=\"" + XSD
                + "\" xmlns:soap=\"" + ENV + "\"><soap:Body>");
        String tag = dotNet ? request.name : "n0:" + request.name;
        String xmlns = dotNet ? " xmlns=\"" : " xmlns:n0=\"";
        w.write("<" + tag + xmlns + escape(request.namespace) + "\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.names.get(i);
            Object value = request.values.get(i);
            if (value == null) {
                w.write("<" + name + " xsi:nil=\"true\" />");
            } else {
                w.write("<" + name + ">" + escape(value.toString()) + "</" + name + ">");
            }
        }
        w.write("</" + tag + "></soap:Body></soap:Envelope>");
        w.flush();
    }

    /**
     * Reads a reply envelope. bodyIn becomes the first element of soap:Body: a SoapFault for a
     * soap:Fault, otherwise a SoapObject named after the element (e.g. GetCountriesResponse).
     * In a .NET DataSet the xs:schema element is skipped and the diffgr:diffgram wrapper is
     * transparent, so MethodResult → NewDataSet → Table rows read as nested properties.
     */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // this parser has no such switch
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // report errors only through the exception, not on stderr
            builder.setErrorHandler(new DefaultHandler());
            doc = builder.parse(in);
        } catch (SAXException e) {
            throw new XmlPullParserException("invalid SOAP reply: " + e.getMessage());
        } catch (ParserConfigurationException e) {
            throw new XmlPullParserException(e.toString());
        }
        Element envelope = doc.getDocumentElement();
        Element body = firstChild(envelope, "Body");
        if (!"Envelope".equals(envelope.getLocalName()) || body == null) {
            throw new XmlPullParserException("not a SOAP envelope: " + envelope.getNodeName());
        }
        Element first = firstChild(body, null);
        if (first == null) {
            bodyIn = null;
        } else if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
            bodyIn = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
        } else {
            SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
            readChildren(first, result);
            bodyIn = result;
        }
    }

    private void readChildren(Element element, SoapObject target) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) n;
            if (XSD.equals(child.getNamespaceURI()) && "schema".equals(child.getLocalName())) {
                continue;
            }
            if (DIFFGRAM.equals(child.getNamespaceURI())) {
                // the diffgram holds the current rows; its before/errors parts are not data
                if ("diffgram".equals(child.getLocalName())) {
                    readChildren(child, target);
                }
                continue;
            }
            target.addProperty(child.getLocalName(), read(child));
        }
    }

    private Object read(Element element) {
        if (firstChild(element, null) != null) {
            SoapObject object = new SoapObject(element.getNamespaceURI(), "anyType");
            readChildren(element, object);
            return object;
        }
        String text = element.getTextContent();
        if (text.length() == 0) {
            return new SoapObject(element.getNamespaceURI(), "anyType");
        }
        return new SoapPrimitive(text);
    }

    /** The first child element with this local name (any child element when name is null). */
    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE
                    && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String childText(Element parent, String localName) {
        Element child = firstChild(parent, localName);
        return child == null ? null : child.getTextContent().trim();
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
