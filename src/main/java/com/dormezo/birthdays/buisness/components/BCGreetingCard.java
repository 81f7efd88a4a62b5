/*
 * Declares an empty greeting card component class with no fields or methods yet.
 */
package com.dormezo.birthdays.buisness.components;

public class BCGreetingCard {
}
