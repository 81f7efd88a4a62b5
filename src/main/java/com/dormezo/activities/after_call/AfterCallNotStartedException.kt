/*
 * Single shared exception instance signalling that the after-call activity never started.
 */
package com.dormezo.activities.after_call

object AfterCallNotStartedException : Exception("AfterCallActivity was not started")
