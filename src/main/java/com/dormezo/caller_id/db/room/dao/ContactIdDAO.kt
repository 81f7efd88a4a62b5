/*
 * Generic contract over ContactIdEntity rows; CallerIdDao fulfils it.
 */
package com.dormezo.caller_id.db.room.dao

import com.dormezo.caller_id.db.room.entity.ContactIdEntity

interface ContactIdDAO<T : ContactIdEntity> {
    fun updateSync(entity: T)

    fun getAllByPhoneSync(phoneNumber: String): List<T>
}
