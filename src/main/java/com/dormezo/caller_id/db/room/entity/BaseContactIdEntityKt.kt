/*
 * Adds the read-only aliases _id and timestamp, which forward to id and reachedAt, and lists four
 * entity classes in DERIVED_CLASSES.
 */
@file:JvmName("BaseContactIdEntityKt")

package com.dormezo.caller_id.db.room.entity

val BaseContactIdEntity._id: Long get() = id

val BaseContactIdEntity.timestamp: Long get() = reachedAt

val DERIVED_CLASSES: Array<Class<*>> =
    arrayOf(CallerIdEntity::class.java,
        SenderIdEntity::class.java,
        SearchEntity::class.java,
        SpamCallEntity::class.java)
