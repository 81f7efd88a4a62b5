/*
 * Maps each supported device platform to the label that getDeviceType returns.
 */
package com.dormezo.birthdays.general.enums;

public enum DeviceType {
    IPhone("iOS"),
    Android("Android");


    private final String mDeviceType;

    DeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public CharSequence getDeviceType() {
        return mDeviceType;
    }
}
