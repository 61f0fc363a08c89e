/*
 * Presenter contract with a single no-argument start hook for implementors.
 */
package com.welrovio.deeptalk.talk;

public interface BasePresenter {
    void start();
}
