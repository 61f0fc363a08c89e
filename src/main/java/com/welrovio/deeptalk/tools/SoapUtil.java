/*
 * Calls a SOAP 1.1 web service. soapRequest turns a method name and a map of string arguments into
 * a ksoap2 request, sends it over HTTP and returns the parsed response body. dealSendSMSResult
 * reads the SendSMSResult property out of such a response. The endpoint, the namespace and the
 * timeout are fixed constants, and the SOAPAction is the namespace followed by the method name.
 */
package com.welrovio.deeptalk.tools;

import android.util.Log;

import java.io.IOException;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Soap帮助类
 * 访问Web Service，传递Map值，完成业务；
 */

public class SoapUtil
{
    private static final String TAG = "SoapUtil";
    
    /**
     * Timeout handed to HttpTransportSE, in milliseconds, so 5 seconds.
     */
    private static final int TIMEOUT = 5000;

    private static final String NAMESPACE = "http://service.example:30/";

    private static final String URL = "http://www.service.example:30/Services/SMSService.asmx";
    
    //请求Map参数，返回Object
    public static Object soapRequest(String methodName, Map<String, String> args) throws IOException,
            XmlPullParserException
    {
        Log.i(TAG, "soapRequest,methodName:" + methodName);

        //创建SoapObject对象
        SoapObject request = new SoapObject(NAMESPACE,
                methodName);
        //添加soap请求的参数名和参数值
        if(args != null)
        {
            // Map iteration order sets the parameter order in the body; a null map sends the
            // method with no parameters.
            for(Map.Entry<String, String> entry : args.entrySet())
            {
                Log.i(TAG, "soapRequest,entry.getValue():" + entry.getValue() + ",key:" + entry.getKey());
                request.addProperty(entry.getKey(), entry.getValue());
            }
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;

        // 设置是否调用的是.Net开发的
        envelope.dotNet = true;

        HttpTransportSE ht = new HttpTransportSE(URL, TIMEOUT);
        // With debug on, the transport keeps dumps of the request and response text after the
        // call.
        ht.debug = true;
        //使用call方法请求WebService
        ht.call(NAMESPACE + methodName, envelope);

        // getResponse returns the first element of the response body, such as a SoapPrimitive or a
        // SoapObject; a SOAP fault is raised as an exception instead.
        Object result =  envelope.getResponse();

        Log.i(TAG, methodName+"==soapRequest,result:" + result);
        return result;
    }

    public static String dealSendSMSResult(SoapObject object)
    {
        Log.i(TAG,"dealSendSMSResult,object:" + object);
        // Starts empty, so a null object yields "" rather than null.
        String result = "";
        if(object != null)
        {
            result = object.getProperty("SendSMSResult").toString();
        }
        else
        {
            Log.e(TAG, "dealMemberInfo,object==null");
        }
        Log.e(TAG, "dealMemberInfo,result:" + result);
        return result;
    }
}
