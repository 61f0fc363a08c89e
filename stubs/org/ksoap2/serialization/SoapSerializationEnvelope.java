// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope of ksoap2-android (not served by
// any registry here). A small working replacement: writes a SoapObject body from its properties and
// reads the response body back as SoapObjects (elements) and Strings (text values).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** True for a .NET service: the body's parameters are written in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    @Override
    protected void writeBody(StringBuilder xml) {
        if (bodyOut instanceof SoapObject) {
            writeObject(xml, (SoapObject) bodyOut);
        } else {
            super.writeBody(xml);
        }
    }

    private void writeObject(StringBuilder xml, SoapObject object) {
        String tag = dotNet ? object.name : "n0:" + object.name;
        xml.append('<').append(tag)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(object.namespace)).append("\">");
        for (int i = 0; i < object.names.size(); i++) {
            String name = object.names.get(i);
            Object value = object.values.get(i);
            if (value instanceof SoapObject) {
                writeObject(xml, (SoapObject) value);
            } else if (value == null) {
                xml.append('<').append(name).append(" i:nil=\"true\" />");
            } else {
                xml.append('<').append(name).append('>').append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
        xml.append("</").append(tag).append('>');
    }

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean hasChildren = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                hasChildren = true;
                String name = parser.getName();
                object.addProperty(name, parseBody(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of response");
            }
        }
        return hasChildren ? object : text.toString();
    }

    /**
     * The result of the call: the single property of the response element (for a .NET service
     * the method's Result value), or the response element itself when it has several; null when
     * it has none. A SOAP fault is thrown as an IOException carrying its faultstring.
     */
    public Object getResponse() throws IOException {
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        if ("Fault".equals(body.name) && ENV.equals(body.namespace)) {
            int i = body.names.indexOf("faultstring");
            throw new IOException("SOAP fault: " + (i < 0 ? body : body.values.get(i)));
        }
        if (body.names.isEmpty()) {
            return null;
        }
        return body.names.size() == 1 ? body.values.get(0) : body;
    }
}
