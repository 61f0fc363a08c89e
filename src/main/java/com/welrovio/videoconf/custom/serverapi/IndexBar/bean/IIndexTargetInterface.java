/*
 * Single-method contract: implementers return their target string from getTarget.
 */
package com.welrovio.videoconf.custom.serverapi.IndexBar.bean;

public interface IIndexTargetInterface {
    String getTarget();
}
