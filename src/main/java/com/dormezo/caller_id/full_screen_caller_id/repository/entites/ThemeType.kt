/*
 * Declares two theme kinds, BUILD_IN_FLOATING and SERVER_FULL_SCREEN.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.entites

enum class ThemeType {BUILD_IN_FLOATING, SERVER_FULL_SCREEN}
