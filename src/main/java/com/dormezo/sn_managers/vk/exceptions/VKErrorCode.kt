/*
 * Pairs two VK error names with integer codes, readable from Java as a field.
 */
package com.dormezo.sn_managers.vk.exceptions

import kotlin.jvm.JvmField

enum class VKErrorCode(@JvmField val errorCode: Int) {
    UNKNOWN(1),
    USER_AUTHORIZATION_FAILED(5)
}
