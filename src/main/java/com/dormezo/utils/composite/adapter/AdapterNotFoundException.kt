/*
 * Exception raised when no delegate adapter matches a position or view type.
 */
package com.dormezo.utils.composite.adapter

class AdapterNotFoundException(message: String) : Exception(message)
