/*
 * Wraps a stored contact entity, converted into a key plus photo paths.
 */
package com.dormezo.utils.glide

import com.dormezo.caller_id.db.room.entity.BaseContactIdEntity

data class ContactIdEntityModel(val entity: BaseContactIdEntity)
