/*
 * Marks items whose String id drives diff identity and stable ids.
 */
package com.dormezo.utils.composite.adapter

interface IdEntity {
    val id: String
}
