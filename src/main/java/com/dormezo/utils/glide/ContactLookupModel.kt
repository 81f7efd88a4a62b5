/*
 * Holds a lookup key, converted into a model with only a key.
 */
package com.dormezo.utils.glide

data class ContactLookupModel(val lookupKey: String)
