/*
 * Factory contract producing BaseMediaProxy photo and file products.
 */
package com.welrovio.deeptalk.talk.meeting;

public interface MediaFactory {
    BaseMediaProxy.PhotoProduct factoryPhoto();

    BaseMediaProxy.FileProduct factoryFile();
}
