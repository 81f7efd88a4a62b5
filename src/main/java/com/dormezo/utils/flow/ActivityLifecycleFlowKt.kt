/*
 * Boolean helpers on ActivityLifecycleEvent let collectors of ActivityLifecycleFlow filter by type
 * and origin without comparing enums directly.
 */
@file:JvmName("ActivityLifecycleFlowKt")

package com.dormezo.utils.flow

import kotlin.reflect.KClass

val ActivityLifecycleEvent.isCreate get() = type == ActivityLifecycleEventType.CREATE

/**
 * Matches on simple name only, so classes sharing a simple name in different packages count as the
 * same.
 */
fun ActivityLifecycleEvent.isFrom(clazz: KClass<*>): Boolean{
    return clazz.simpleName == this.className
}


val ActivityLifecycleEvent.isResume get() = type == ActivityLifecycleEventType.RESUME

val ActivityLifecycleEvent.isPause get() = type == ActivityLifecycleEventType.PAUSE

val ActivityLifecycleEvent.isDestroy get() = type == ActivityLifecycleEventType.DESTROY

val ActivityLifecycleEvent.isCreateWithoutSavedInstance get() = type == ActivityLifecycleEventType.CREATE && savedInstanceState == null
