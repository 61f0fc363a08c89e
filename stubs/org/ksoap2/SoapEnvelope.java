// Stand-in for org.ksoap2.SoapEnvelope of ksoap2-android (not served by any registry here). A small
// working replacement: writes a SOAP 1.1 envelope around bodyOut and reads bodyIn back from the
// response; org.ksoap2.serialization.SoapSerializationEnvelope fills in the body.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class SoapEnvelope {

    public static final int VER11 = 110;

    /** The SOAP 1.1 envelope namespace. */
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** What was read from the response body (set by parse). */
    public Object bodyIn;
    /** What the request body carries. */
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The whole request document. */
    public String write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:v=\"").append(ENV).append("\">");
        xml.append("<v:Header />");
        xml.append("<v:Body>");
        writeBody(xml);
        xml.append("</v:Body></v:Envelope>");
        return xml.toString();
    }

    /** Writes bodyOut as text; subclasses write structured bodies. */
    protected void writeBody(StringBuilder xml) {
        if (bodyOut != null) {
            xml.append(escape(bodyOut.toString()));
        }
    }

    /** Reads a response document and sets bodyIn from the first element inside its Body. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        bodyIn = null;
        int event = parser.getEventType();
        boolean inBody = false;
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (!inBody) {
                    inBody = "Body".equals(parser.getName()) && ENV.equals(parser.getNamespace());
                } else {
                    bodyIn = parseBody(parser);
                    return;
                }
            }
            event = parser.next();
        }
    }

    /** Reads the element the parser stands on; subclasses build structured values. */
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return parser.nextText();
    }

    protected static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
