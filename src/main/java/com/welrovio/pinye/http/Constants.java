/*
 * Holds one shared base address constant, the same value as Client's private DOMAIN.
 */
package com.welrovio.pinye.http;

public class Constants {

    public static final String DOMAIN = "http://www.vendor.example";

}
