/*
 * A covariant holder for four values, compared and copied by all four.
 */
package com.dormezo.utils

data class Four<out T1, out T2, out T3, out T4>(val t1 : T1 , val t2 : T2, val t3 : T3, val t4 : T4)
