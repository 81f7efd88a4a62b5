package com.dormezo.birthdays.helpers;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The birthday rules that the contacts' birthday list and alarms rest on. */
public class BirthdateHelperTest {
  private TimeZone saved;

  @Before
  public void useZoneWithDaylightSaving() {
    saved = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
  }

  @After
  public void restoreZone() {
    TimeZone.setDefault(saved);
  }

  private static Date day(int year, int month, int date) {
    return new Date(year - 1900, month - 1, date);
  }

  @Test
  public void ageCountsOnlyBirthdaysAlreadyReached() {
    assertEquals(23, BirthdateHelper.calculateAgeInYears(day(2024, 1, 1), day(2000, 12, 31)));
    assertEquals(24, BirthdateHelper.calculateAgeInYears(day(2024, 12, 31), day(2000, 12, 31)));
    assertEquals(-1, BirthdateHelper.calculateAgeInYears(day(2024, 5, 1), day(BirthdateHelper.FAKE_YEAR, 3, 2)));
  }

  @Test
  public void daysUntilBirthdayAcrossDaylightSavingChange() {
    Date next = new Date();
    BirthdateHelper.calculateNextBirthDate(next, day(1990, 3, 12), day(2024, 3, 9));
    assertEquals(day(2024, 3, 12), next);
    assertEquals(3, BirthdateHelper.getDaysDifference(day(2024, 3, 9), next));

    BirthdateHelper.calculateNextBirthDate(next, day(1990, 1, 5), day(2024, 3, 9));
    assertEquals(day(2025, 1, 5), next);
  }
}
