/*
 * Wraps a history contact, converted into a primary model with a fallback.
 */
package com.dormezo.utils.glide

import com.dormezo.activities.main_activity.fragment_history.ContactIdEntityWrapper

data class ContactIdEntityWrapperModel(val wrapper: ContactIdEntityWrapper)
