/*
 * Empty marker interface for media presenters; it declares no methods.
 */
package com.welrovio.deeptalk.talk.meeting;

public interface MediaBasePresenter {
}
