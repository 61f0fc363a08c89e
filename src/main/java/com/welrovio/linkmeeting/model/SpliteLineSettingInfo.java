/*
 * Row with icon 0, empty right-side text, and an execute() that does nothing.
 */
package com.welrovio.linkmeeting.model;

public class SpliteLineSettingInfo extends AbsSettingInfo {

    public SpliteLineSettingInfo(String title) {
        super(0, title, "", true);
    }

    @Override
    public void execute() {

    }
}
