/*
 * Three-valued answer to whether a remote caller ID exists.
 */
package com.dormezo.caller_id

enum class HasRemoteCallerId {
    Yes,
    No,
    Unknown
}
