/*
 * Declares an empty final class with no fields or methods, so it carries no behaviour of its own.
 */
package com.dormezo.birthdays.web_services.third_party;

public final class HiltWrapper_BirthdaysWebServicesModule {}
