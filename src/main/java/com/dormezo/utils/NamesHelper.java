/*
 * Splits, joins and compares personal names held in ContactNameHolder. Both generateContactName
 * overloads, and getDiff through them, rely on splitContactNames, which assigns up to four
 * whitespace-separated tokens to first, middle, last and suffix. getFullName joins the non-empty
 * parts with single spaces, and normalizeName uses it to rebuild a cleaned name of at most two
 * parts.
 */
package com.dormezo.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.entities.ContactNameHolder;

import org.apache.commons.lang3.StringUtils;

import unnamed.TextUtils3;

public class NamesHelper
{
	/**
	 * Matches a whole token of two or more capital I's, or lowercase jr with an optional period;
	 * matching is case-sensitive, so "Jr" or "iii" is not treated as a suffix.
	 */
	private static final String NAME_SUFFIX_REGEX = "^(I(I+)|jr(\\.)?)$";

	@NonNull
	public static ContactNameHolder generateContactName(@NonNull String firstName, @Nullable String lastName)
	{
		// Joins the first name and a non-empty last name with one space, then splits the result
		// again, so words inside firstName can move into other parts: ("Ann Marie", "Lee") gives
		// first Ann, middle Marie, last Lee.
		ContactNameHolder nameHolder = new ContactNameHolder();
		StringBuilder builder = new StringBuilder(firstName);

		if (lastName != null && !TextUtils3.isNullOrEmptyLegacy(lastName)) {
			builder.append(" ").append(lastName);
		}

		splitContactNames(nameHolder, builder.toString());

		return nameHolder;
	}

	/**
	 * Both inputs are made non-null, passed through replaceSeparators, lowercased and parsed into
	 * name parts. The result is the larger of two ratios, each a Levenshtein distance divided by a
	 * longer length. One ratio compares userFullName with the smaller distance to two reordered
	 * full names; the other comes from whichever of two first-name comparisons is smaller. The
	 * result is 0 only when both ratios are zero.
	 */
	public static float getDiff(@Nullable String userFullName, @Nullable String userName)
	{
		userFullName = TextUtils3.nullToEmpty(userFullName);
		userName = TextUtils3.nullToEmpty(userName);

		userFullName = TextUtils3.replaceSeparators(userFullName, "", true).toLowerCase();
		userName = TextUtils3.replaceSeparators(userName, "", true).toLowerCase();

		ContactNameHolder simpleContacNames = NamesHelper.generateContactName(userFullName);
		ContactNameHolder userNameObj = NamesHelper.generateContactName(userName);

		String simpleFirstName = TextUtils3.nullToEmpty(simpleContacNames.firstName);
		String userFirstName = TextUtils3.nullToEmpty(userNameObj.firstName);

		String simpleLastName = TextUtils3.nullToEmpty(userNameObj.lastName);
		String userLastName = TextUtils3.nullToEmpty(userNameObj.middleName);

		String inverseSimpleFullName = getFullName(userFirstName, userLastName, simpleLastName).toLowerCase();
		String inverseFullUserName = getFullName(simpleLastName, userLastName, userFirstName.toLowerCase());

		float fullNameDistance = Math.min(
				StringUtils.getLevenshteinDistance(userFullName, inverseSimpleFullName),
				StringUtils.getLevenshteinDistance(userFullName, inverseFullUserName));
		fullNameDistance /= Math.max(userFullName.length(), inverseSimpleFullName.length());

		float firstNameDistance = StringUtils.getLevenshteinDistance(simpleFirstName, userFirstName);
		float lastNameDistance = StringUtils.getLevenshteinDistance(simpleFirstName, simpleLastName);

		float splitNameDistance;

		if (Math.min(firstNameDistance, lastNameDistance) == firstNameDistance) {
			splitNameDistance = firstNameDistance / Math.max(simpleFirstName.length(), userFirstName.length());
		} else {
			splitNameDistance = lastNameDistance / Math.max(simpleFirstName.length(), simpleLastName.length());
		}

		return Math.max(fullNameDistance, splitNameDistance);
	}

	@NonNull
	public static String getFullName(@Nullable String firstName, @Nullable String middleName, @Nullable String lastName)
	{
		StringBuilder fullName = new StringBuilder();

		// Example: (null, "", "Lee") gives "Lee" with no leading space, because a separator is
		// added only when something is already appended; if every part is empty the result is "".
		if (!TextUtils3.isNullOrEmptyLegacy(firstName)) {
			fullName.append(firstName);
		}

		if (!TextUtils3.isNullOrEmptyLegacy(middleName)) {
			fullName.append(fullName.length() == 0 ? middleName : " " + middleName);
		}

		if (!TextUtils3.isNullOrEmptyLegacy(lastName)) {
			fullName.append(fullName.length() == 0 ? lastName : " " + lastName);
		}

		return fullName.toString();
	}

	/**
	 * Example: "Ann3 Lee" becomes "Ann Lee". An input with no letters, such as "123", becomes ""
	 * and returns through the empty-array branch.
	 */
	public static String normalizeName(@NonNull String name)
	{
		//remove "/n" sequences and trim
		String newName = name.replace("/n", "").trim();

		//keep only letters, whitespace and hyphens
		StringBuilder sb = new StringBuilder();
		for (char c : newName.toCharArray()) {
			if (Character.isLetter(c) || Character.isWhitespace(c) || c == '-') {
				sb.append(c);
			}
		}
		newName = sb.toString();

		//split into at most two parts and join them with a single space
		String nameParts[] = StringUtils.splitByWholeSeparator(newName, " ", 2);
		if (nameParts == null || nameParts.length == 0) {
			return newName;
		}

		if (nameParts.length == 1) {
			return nameParts[0];
		}

		// The second part holds everything after the first space, so "Ann Marie Lee" splits into
		// "Ann" and "Marie Lee" and is rejoined unchanged.
		newName = NamesHelper.getFullName(nameParts[0], null, nameParts[1]);

		return newName;
	}

	@NonNull
	public static ContactNameHolder generateContactName(@Nullable String name)
	{
		ContactNameHolder userNameObj = new ContactNameHolder();

		// A null name leaves the new holder untouched.
		splitContactNames(userNameObj, name);

		return userNameObj;
	}

	// Helper method which splits the full name into 
	// parts - first, middle and last names and updates the object.
	private static void splitContactNames(ContactNameHolder nameHolder, @Nullable String fullName)
	{

		if (fullName != null) {
			// Leading and trailing whitespace is trimmed because split would otherwise produce an
			// empty first or last token. The limit of 4 puts any remaining words into the fourth
			// token, so "Ann Marie Lee Jr Sr" gives the suffix "Jr Sr".
			String[] simpleContactNames = fullName.trim().split("\\s+", 4);
			String lastToken;

			// split always returns at least one element, so an empty or blank name sets firstName
			// to "" and nothing else.
			if (simpleContactNames.length > 0) {
				nameHolder.firstName = simpleContactNames[0];
				if (simpleContactNames.length > 1) {
					if (simpleContactNames.length > 2) {
						lastToken = simpleContactNames[2];
						// When the third token is a suffix, the second token becomes the last name
						// and any fourth token is dropped: "Tom Hale III Esq" gives first Tom,
						// last Hale, suffix III.
						if (lastToken.matches(NAME_SUFFIX_REGEX)) {
							nameHolder.lastName = simpleContactNames[1];
							nameHolder.suffix = lastToken;
						} else {
							nameHolder.middleName = simpleContactNames[1];
							nameHolder.lastName = lastToken;

							if (simpleContactNames.length > 3) {
								nameHolder.suffix = simpleContactNames[3];
							}
						}
					} else {
						nameHolder.lastName = simpleContactNames[1];
					}
				}
			}
		}
	}
}
