/*
 * Enumerates device types, with ANDROID as the sole constant.
 */
package com.dormezo.entities

enum class DeviceType {
    ANDROID;
}
