/*
 * Lets an old item build the change payload against its replacement.
 */
package com.dormezo.utils.composite.adapter

interface IChangePayloadSupport {
    fun getChangePayload(newItem: Any): Any?
}
