/*
 * Lists the two recorder choices, AUDIORECORDER and MEDIARECORDER.
 */
package com.ixvevex.nativelibs.callrecording.helper

enum class RecorderApi { AUDIORECORDER, MEDIARECORDER }
