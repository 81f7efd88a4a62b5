/*
 * Maps stored integer codes to match origins; getBySourceNum returns null for unlisted codes.
 */
package com.dormezo.sync.sync_model

enum class MatchSource(val sourceNum: Int) {
    UNKNOWN(0), AUTOMATIC(1), MANUAL(2), SERVER(3), EMAIL(4), MECARD(5), PHONE(7);

    companion object {

        fun getBySourceNum(num: Int) = values().find { it.sourceNum == num }
    }
}
