/*
 * Maps media kinds to type strings; getType returns null for unmatched strings.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.entites

enum class ResourceType(val type: String) {
    IMAGE("picture"),
    VIDEO("video"),
    ANIMATION("animation");

    companion object {
        fun getType(typeStr: String) = ResourceType.entries.find { it.type == typeStr }
    }
}
