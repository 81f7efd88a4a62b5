package com.dormezo.utils.date_generator;

import com.dormezo.utils.DateHelper;

/**
 * The name the date name generators and their screens call {@link DateHelper}'s date checks and formats by.
 */
public class DateNameFormattingUtils extends DateHelper {
}
