/*
 * Defines three tab values, and their declaration order sets each ordinal.
 */
package com.dormezo.activities.main_activity.fragment_block

enum class BlockTab {
    TopSpammers,
    BlockList,
    WhiteList
}
