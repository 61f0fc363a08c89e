/*
 * View contract that receives its presenter of type T through one setter.
 */
package com.welrovio.deeptalk.talk;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
