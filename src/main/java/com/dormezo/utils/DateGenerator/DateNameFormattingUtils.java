package com.dormezo.utils.DateGenerator;

import com.dormezo.utils.DateHelper;

/**
 * The name the older date name generators and the contacts updates page call {@link DateHelper}'s date checks and
 * formats by.
 */
public class DateNameFormattingUtils extends DateHelper {
}
