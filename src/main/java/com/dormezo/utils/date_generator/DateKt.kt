package com.dormezo.utils.date_generator

import java.util.Date

/** This epoch-milliseconds timestamp as a Date. */
fun Long.toDate(): Date = Date(this)
