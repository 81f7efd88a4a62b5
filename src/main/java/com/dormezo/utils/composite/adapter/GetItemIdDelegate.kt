/*
 * Declares one method that maps an adapter position to a Long id.
 */
package com.dormezo.utils.composite.adapter

interface GetItemIdDelegate {
    fun getItemId(position: Int): Long
}
