/*
 * Plain Exception subclass that carries only a message string.
 */
package com.dormezo.utils.composite.adapter

class InvalidPositionException(message: String) : Exception(message)
