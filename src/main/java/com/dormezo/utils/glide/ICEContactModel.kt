/*
 * Data class holding one ICEContact, equal when contacts are equal.
 */
package com.dormezo.utils.glide

import com.dormezo.caller_id.ICEContact

data class ICEContactModel(val contact: ICEContact)
