/*
 * Splits a free-form display name into first, middle and last name parts plus a suffix, and joins
 * a birthday record's first and last names back into one string. Both entry points are static and
 * keep no state between calls.
 */
package com.dormezo.birthdays.ui.fragments;

import androidx.annotation.Nullable;

import com.dormezo.birthdays.helpers.StringHelper;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.entities.ContactNameHolder;

import java.util.regex.Pattern;

/**
 * A utility class to generates names.
 */
public class NamesHelper {
    private static final String NAME_SUFFIX_REGEX = "^(I(I+)|jr(\\.)?)$";

    /**
     * Always returns a new holder. A null display name leaves every field at its default value.
     */
    public static ContactNameHolder generateContactName(String displayName) {
        ContactNameHolder contactNameHolder = new ContactNameHolder();
        splitContactNames(contactNameHolder, displayName);
        return contactNameHolder;
    }

    /**
     * Returns null only for a null record; otherwise the first and last names are passed to
     * StringHelper.join with a space separator.
     */
    @Nullable
    public static String getFullName(@Nullable BirthdayObject birthdayObject) {
        if (birthdayObject == null) {
            return null;
        }

        String[] segments = {birthdayObject.getFirstName(), birthdayObject.getLastName()};
        return StringHelper.join(' ', segments);
    }

    private static void splitContactNames(ContactNameHolder nameToPopulate, String displayName) {
        if (displayName == null) {
            return;
        }

        // Leading whitespace would make split() return an empty first element, which would then
        // become the first name. Trailing whitespace would likewise leave an empty last element.
        displayName = displayName.trim();

        // The limit of 4 keeps any extra words in the last element, so "a b c d e" gives ["a",
        // "b", "c", "d e"].
        String[] names = displayName.split("\\s+", 4);
        if (names.length > 0) {
            nameToPopulate.firstName = names[0];
        } else {
            return;
        }

        if (names.length > 1) {
            String candidateSuffix;
            // Length 2 reaches default and sets only the last name, as in "Ann Lee". Lengths 3 and
            // 4 first test the third word as a suffix.
            switch (names.length) {
                case 3:
                case 4:
                    candidateSuffix = names[2];
                    // "John Smith III" gives last name Smith and suffix III. With four words, as
                    // in "John Smith jr X", the fourth word is dropped.
                    if (Pattern.matches(NAME_SUFFIX_REGEX, candidateSuffix)) {
                        nameToPopulate.lastName = names[1];
                        nameToPopulate.suffix = candidateSuffix;
                        break;
                    }
                    // "John Paul Smith Jr" gives middle name Paul and last name Smith. The fourth
                    // word, "Jr", becomes the suffix without being checked against the regex.
                    nameToPopulate.middleName = names[1];
                    nameToPopulate.lastName = candidateSuffix;
                    if (names.length > 3) {
                        nameToPopulate.suffix = names[3];
                    }
                    break;
                default:
                    nameToPopulate.lastName = names[1];
                    break;
            }
        }
    }
}
