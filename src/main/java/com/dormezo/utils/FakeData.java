/*
 * Builds test data: random strings, random longs in a range, placeholder image URLs with random
 * colours, and caller-ID sample objects. getICEContactForTesting parses a built-in JSON caller-ID
 * response with Gson, then copies its fields into an ICEContact.Builder through getBuilder.
 * getSocialNetworksForTesting fills three SocialNetwork objects by hand. All the random helpers
 * take the caller's Random, so a seeded Random gives repeatable output.
 */
package com.dormezo.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dormezo.caller_id.ICEContact;
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.DCGetCallerIdResponse;
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ArgumentChecks2;
import unnamed.TextUtils3;

public class FakeData {
	public static final String DIGITS = "1234567890";
	public static final String ALPHABET_LOWERCASE = "qwertyuiopasdfghjklzxcvbnm";
	public static final String ALPHABET_UPPERCASE = "QWERTYUIOPASDFGHJKLZXCVBNM";

	/**
	 * Copies name, photo paths, spam count, big-spammer flag, social networks and geo location
	 * from the parsed response, and sets a fixed called number.
	 */
	private static ICEContact.Builder getBuilder(DCGetCallerIdResponse caller) {
		ICEContact.Builder builder = new ICEContact.Builder();
		builder.setCalledNumber("15555550100");

		builder.setContactName(caller.getContactName());
		builder.setContactPhotoThumbnailPath(caller.getContactThumbnailUrl());
		builder.setContactPhotoPath(caller.getContactPhotoUrl());
		builder.setReportedAsSpam(caller.getNumOfReportedAsSpam());
		builder.setBigSpammer(caller.isBigSpammer());
		builder.setSocialNetworks(caller.getSocialNetworks());
		builder.setGeoLocation(caller.getGeoLocation());

		return builder;
	}

	@NonNull
	public static String getFakeImageUrl(@NonNull Random rs, int imageWidth, int imageHeight) {
		// prepareFakeString with min 1 and max 3 gives count nextInt(2) + 1, so the caption is one
		// or two letters drawn from both cases.
		return getFakeImageUrl(rs, imageWidth, imageHeight, prepareFakeString(rs, 1, 3, ALPHABET_LOWERCASE + ALPHABET_UPPERCASE));
	}

	@NonNull
	public static String getFakeImageUrl(@NonNull Random rs, int imageWidth, int imageHeight, @Nullable String str) {
		// f lies in 0 to 0xFFE, and s = 0xFFF - f flips every hex digit of it, so for f = 0x123
		// the background is "123" and the text colour is "edc".
		int f = rs.nextInt(0xFFF);
		int s = 0xFFF - f;
		// Integer.toHexString drops leading zeros, so f = 0x0A gives "a" rather than "00a".
		String colorBackground = Integer.toHexString(f);
		String colorText = Integer.toHexString(s);
		// When str fails the TextUtils3 check, the URL has no text part; otherwise "&text=" and
		// str are added after ".png" exactly as given.
		if (TextUtils3.isNullOrEmptyLegacy(str)) {
			return "http://dummyimage.com/" + imageWidth + "x" + imageHeight + "/" + colorBackground + "/" + colorText + ".png";
		} else {
			return "http://dummyimage.com/" + imageWidth + "x" + imageHeight + "/" + colorBackground + "/" + colorText + ".png" + "&text=" + str;
		}
	}

	@NonNull
	public static ICEContact getICEContactForTesting() {
		Gson gson = new Gson();
		// The JSON holds country data, a geospace block, a name, four network entries, picture and
		// thumbnail links, a show_ads flag and hints, and Gson maps it onto DCGetCallerIdResponse.
		String str = "{\n"
				+ "    \"country\": \"Israel\", \n"
				+ "    \"country_code\": \"IL\", \n"
				+ "\"affiliate_id\": \"test\",\n"
				+ "  \"affiliate_type\": 1,\n"
				+ "  \"affiliate_url\": \"http://www.spokeo.com/reverse-phone-lookup/search?p=15555550100&g=AFFILIATE_ID_PLACEHOLDER\",\n"
				+ "  \"affiliate_title\": \"Click to search\",\n"
				+ "  \"affiliate_subtitle\": \"Search\",\n"
				+ "  \"affiliate_icon_dark\": \"https://assets.example/affiliates/after_call_ic_background_check.png\",\n"
				+ "  \"affiliate_icon_light\": \"https://assets.example/affiliates/after_call_ic_background_check_blue.png\",\n"
				+ "    \"geospace\": {\n"
				+ "        \"coords\": [\n"
				+ "            31.386006, \n"
				+ "            34.632182\n"
				+ "        ], \n"
				+ "        \"country\": \"Israel\", \n"
				+ "        \"country_code\": \"IL\", \n"
				+ "        \"region\": \"Mobile phones\"\n"
				+ "    }, \n"
				+ "    \"name\": \"FirstTest LastTest\", \n"
				+ "\n"
				+ "    \"networks\": [\n"
				+ "        {\n"
				+ "            \"first_name\": \"FirstTest\", \n"
				+ "            \"last_name\": \"LastTest\", \n"
				+ "            \"profile_url\": \"https://plus.google.com/100000000000000000001\", \n"
				+ "            \"sn_id\": \"100000000000000000001\", \n"
				+ "            \"sn_type\": \"5\", \n"
				+ "            \"thumbnail\": \"https://photos.example/test/google_photo.jpg?sz=200\"\n"
				+ "        }, \n"
				+ "        {\n"
				+ "            \"first_name\": \"FirstTest\", \n"
				+ "            \"last_name\": \"LastTest\", \n"
				+ "            \"profile_url\": \"\", \n"
				+ "            \"sn_id\": \"100000001\", \n"
				+ "            \"sn_type\": \"6\", \n"
				+ "            \"thumbnail\": \"http://photos.example/test/vk_photo.jpg\"\n"
				+ "        }, \n"
				+ "        {\n"
				+ "            \"first_name\": \"FirstTest\", \n"
				+ "            \"last_name\": \"LastTest\", \n"
				+ "            \"profile_url\": \"\", \n"
				+ "            \"sn_id\": \"100000002\", \n"
				+ "            \"sn_type\": \"2\", \n"
				+ "            \"thumbnail\": \"https://photos.example/test/linkedin_photo.jpg\"\n"
				+ "        },\n"
				+ "\t\t\n"
				+ "\t\t \n"
				+ "        {\n"
				+ "            \"first_name\": \"FirstTest\", \n"
				+ "            \"last_name\": \"LastTest\", \n"
				+ "            \"profile_url\": \"https://www.facebook.com/app_scoped_user_id/100000000000001/\", \n"
				+ "            \"sn_id\": \"100000000000001\", \n"
				+ "            \"sn_type\": \"1\", \n"
				+ "            \"thumbnail\": \"http://photos.example/test/vk_photo.jpg\", \n"
				+ "            \"version\": 0\n"
				+ "        }\n"
				+ "    ], \n"
				+ "    \"picture\": \"http://99pcwallpapers.com/wp-content/uploads/Gal-Gadot-PC-Wallpaper.jpg\", \n"
				+ "    \"show_ads\": true, \n"
				+ "    \"thumbnail\": \"https://graph.facebook.com/100000000000002/picture?width=200&height=200\",\n"
				+ "    \"hints\": [\"tag1\",\"tag2\"]\n"
				+ "}";
		DCGetCallerIdResponse caller = gson.fromJson(str, DCGetCallerIdResponse.class);
		// Only the fields copied in getBuilder reach the built ICEContact, so JSON keys it does
		// not read have no effect on the result.
		return getBuilder(caller).build();
	}

	@NonNull
	public static List<SocialNetwork> getSocialNetworksForTesting() {

		// The three networks are of types "5", "1" and "2". Only the second sets idType, and the
		// third has no thumbnail.
		List<SocialNetwork> networks = new ArrayList<>();

		SocialNetwork network = new SocialNetwork();
		SocialNetwork network1 = new SocialNetwork();
		SocialNetwork network2 = new SocialNetwork();

		network.socialNetworkType = "5";
		network.mSocialNetworkId = "100000000000000000003";
		network.thumbnail = "http://www.mostlymuppet.com/wp-content/uploads/2007/11/spongebob.thumbnail.jpg";

		network1.socialNetworkType = "1";
		network1.mSocialNetworkId = "100000003";
		network1.idType = 0;
		network1.thumbnail = "http://www.girly8games.com/wp-content/thumbs/custom/0-9/6-Similarities-Dora-the-Explorer.png";

		network2.socialNetworkType = "2";
		network2.mSocialNetworkId = "10000004";

		networks.add(network);
		networks.add(network1);
		networks.add(network2);
		return networks;
	}

	@NonNull
	public static String prepareFakeString(Random rs, int min, int max, String alphabet) {
		// When min and max differ, the count is nextInt(max - min) + min, which lies in min to max
		// - 1, so max is exclusive. When they are equal the count is exactly max, and a max below
		// min makes nextInt throw IllegalArgumentException.
		int count = max != min ? rs.nextInt(max - min) + min : max;
		int abSize = alphabet.length();
		StringBuilder str = new StringBuilder(count);
		for (int i = 0; i < count; ++i) {
			// Each character is picked uniformly from alphabet, and an empty alphabet makes
			// nextInt(0) throw.
			char letter = alphabet.charAt(rs.nextInt(abSize));
			str.append(letter);
		}

		return str.toString();
	}

	public static long nextLong(@NonNull Random rng, long min, long max) {
		if (min > max) {
			// min greater than max is reported through ArgumentChecks2.fail, and if that call
			// returns, the method gives 0.
			ArgumentChecks2.fail("min>max");
			return 0;
		} else if (min == max) {
			return min;
		} else {
			long v = rng.nextLong();
			// Negating Long.MIN_VALUE yields Long.MIN_VALUE again, so that one value is mapped to
			// 0 and every other negative is flipped to positive.
			if (v == Long.MIN_VALUE) {
				v = 0L; // edge case
			} else if (v < 0L) {
				v = -v; // ensure positive
			}

			// The result lies in min to max - 1; for min = 10, max = 15 and v = 23, it is 10 + 23
			// % 5 = 13.
			return min + v % (max - min);
		}
	}
}
