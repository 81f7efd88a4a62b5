/*
 * Three fixed kinds of request part: plain text, image, or text file.
 */
package com.lanverel.annotations

enum class PartType {
    TEXT, IMAGE, TEXT_FILE
}
