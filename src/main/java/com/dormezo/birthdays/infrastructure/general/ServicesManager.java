/*
 * Empty class with no members.
 */
package com.dormezo.birthdays.infrastructure.general;

public class ServicesManager {
}
