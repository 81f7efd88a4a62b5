/*
 * Fixed two-digit string codes for the system prompt and three custom prompts.
 */
package com.dormezo.utils.analytics

object LauncherPromptSource {
    const val SYSTEM = "01"
    const val CUSTOM = "02"
    const val CUSTOM_2ND = "03"
    const val CUSTOM_3RD = "04"
}
