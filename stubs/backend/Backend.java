// Stand-in for the app's REST backend: the endpoints and the in-memory data behind BackendServer.
// Request and reply fields follow the app's request and response classes (their @SerializedName).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Not thread-safe: BackendServer calls it under its lock. */
final class Backend {

    /** Path of the gzipped top-numbers list that get_top_numbers points to. */
    static final String TOP_NUMBERS_FILE = "caller_id/top_numbers.json.gz";

    // Error codes as the app's response classes name them.
    static final int OK = 0;
    static final int ACCESS_TOKEN_NOT_PROVIDED = 104;
    static final int PURCHASE_VALIDATION_FAILED = 2982;
    static final int INVALID_PHONE_NUMBER = 4102;
    static final int TOO_MANY_VERIFY_ATTEMPTS = 5676;
    static final int SMS_VERIFICATION_FAILED = 5677;
    static final int VERIFICATION_REQUIRED = 5678;
    static final int VERIFY_TIMEOUT = 5684;
    static final int ALREADY_REDEEMED = 6201;
    static final int UNKNOWN_REFERRAL = 6203;
    static final int CALLER_ID_INVALID_NAME = 8202;
    static final int CALLER_ID_NO_DATA_FOUND = 8203;

    private static final int CODE_LENGTH = 4;
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final int MAX_VERIFY_ATTEMPTS = 5;
    /** Distinct reporters that make a number a big spammer. */
    private static final int BIG_SPAMMER_REPORTS = 5;
    private static final int TOP_NUMBERS_LIMIT = 1000;
    /** Pictures get_phone_premium_images shows as a sample of what premium sync would bring. */
    private static final int PREMIUM_SAMPLE_IMAGES = 3;
    private static final Pattern URL_HOST = Pattern.compile("https?://([^/\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern OTP_WORD = Pattern.compile("\\b(code|otp|password|passcode|pin)\\b", Pattern.CASE_INSENSITIVE);
    private static final Pattern OTP_DIGITS = Pattern.compile("\\b\\d{4,8}\\b");

    private interface Endpoint {
        JsonObject call(JsonObject request, User user, String base);
    }

    private static final class Route {
        final boolean needsUser;
        final Endpoint endpoint;

        Route(boolean needsUser, Endpoint endpoint) {
            this.needsUser = needsUser;
            this.endpoint = endpoint;
        }
    }

    private static final class User {
        final String id = UUID.randomUUID().toString();
        final String referralCode;
        final Set<String> devices = new LinkedHashSet<>();
        String phone;
        String country;
        String singularId;
        String pushId;
        String pushService;
        String email;
        String redeemedCode;
        JsonArray contactCountries;
        JsonObject meCard;
        /** Accounts the user said don't belong to a number, as "phone/network type/uid". */
        final Set<String> wrongMatches = new LinkedHashSet<>();

        User(String referralCode) {
            this.referralCode = referralCode;
        }
    }

    private static final class PendingCode {
        final String code;
        final long expiresAt;
        int attempts;

        PendingCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** What the users told about one number: votes and names keyed by the reporting user. */
    private static final class NumberInfo {
        final Map<String, Boolean> spamVotes = new LinkedHashMap<>();
        final Map<String, Boolean> fraudVotes = new LinkedHashMap<>();
        final Map<String, String> names = new LinkedHashMap<>();
        int endedCalls;

        int spamCount() {
            return (int) spamVotes.values().stream().filter(Boolean::booleanValue).count();
        }

        boolean isFraud() {
            return fraudVotes.containsValue(Boolean.TRUE);
        }

        /** The name most users suggested; the first suggested wins a tie. */
        String topName() {
            Map<String, Integer> counts = new LinkedHashMap<>();
            Map<String, String> spelling = new HashMap<>();
            for (String name : names.values()) {
                String key = name.trim().toLowerCase(Locale.ROOT);
                counts.merge(key, 1, Integer::sum);
                spelling.putIfAbsent(key, name.trim());
            }
            String best = null;
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                if (best == null || entry.getValue() > counts.get(best)) {
                    best = entry.getKey();
                }
            }
            return best == null ? null : spelling.get(best);
        }
    }

    /** A caller-ID clip: a photo and, unless it is a photo clip, a video, shown to the owner's friends. */
    private static final class Clip {
        final String id = UUID.randomUUID().toString();
        final User owner;
        final long createdOn = System.currentTimeMillis() / 1000;
        Long updatedOn;
        final Set<String> phones = new LinkedHashSet<>();
        boolean everyone;
        boolean hasSound;
        /** The name the owner confirms uploads by; the photo and video keys are under it. */
        String fileName;
        String photoKey;
        String videoKey;
        /** The keys whose upload the owner confirmed. */
        final Set<String> confirmed = new LinkedHashSet<>();

        Clip(User owner) {
            this.owner = owner;
        }
    }

    private static final class Experiment {
        final int version;
        final String tag;
        final int level;
        final List<JsonObject> variants;

        Experiment(int version, String tag, int level, List<JsonObject> variants) {
            this.version = version;
            this.tag = tag;
            this.level = level;
            this.variants = variants;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, User> usersByReferralCode = new HashMap<>();
    /** Device uid to the phone number that device proved with a code. */
    private final Map<String, String> verifiedDevices = new HashMap<>();
    private final Map<String, PendingCode> pendingCodes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, NumberInfo> numbers = new LinkedHashMap<>();
    /** Device class, then feature, then each reported value with its vote count. */
    private final Map<String, Map<String, Map<JsonElement, Integer>>> configVotes = new HashMap<>();
    private final Map<String, Experiment> experiments = new LinkedHashMap<>();
    private final List<JsonObject> experimentEvents = new ArrayList<>();
    private final List<JsonObject> firstLaunches = new ArrayList<>();
    /** The invitation e-mails asked for, each as sender, address, locale and screen; this server mails none. */
    private final List<JsonObject> emailInvites = new ArrayList<>();
    private final List<JsonObject> themes = new ArrayList<>();
    private final Map<String, Clip> clips = new LinkedHashMap<>();
    /** Stored clip media by storage key, as the upload URL received them. */
    private final Map<String, byte[]> clipMedia = new HashMap<>();
    /** Signs the upload policies this server hands out, so that only those uploads are taken. */
    private final byte[] uploadSecret = new byte[32];

    Backend() {
        route(false, "get_time", this::getTime);
        route(false, "verify_phone", this::verifyPhone);
        route(false, "register_2", this::register);
        route(true, "my_info", this::myInfo);
        route(true, "delete_account", this::deleteAccount);
        route(true, "send_contact_countries", this::sendContactCountries);
        route(false, "first_launch", this::firstLaunch);
        route(true, "albums/set_push_id", this::setPushId);
        route(true, "caller_id/caller_id/v2", this::getCallerId);
        route(true, "caller_id/caller_id_batch", this::getCallerIds);
        route(true, "caller_id/has_caller_id", this::hasCallerId);
        route(true, "caller_id/update_caller_id", this::updateCallerId);
        route(true, "caller_id/update_caller_id/android_v2", this::reportCallerName);
        route(true, "caller_id/report_spam", this::reportSpam);
        route(true, "caller_id/get_spam", this::getSpam);
        route(true, "caller_id/get_top_numbers", this::getTopNumbers);
        route(true, "caller_id/missed_caller_id", this::getCallerIdNetworks);
        route(true, "caller_id/premium_metadata", this::getPremiumMetadata);
        route(true, "caller_id/report_call_ended", this::reportCallEnded);
        route(true, "cleared/check_sms", this::checkSms);
        route(true, "mecards2/insert", this::saveMeCard);
        route(true, "mecards2/find_by_phone", this::findMeCards);
        route(true, "get_phone_info", this::getPhoneInfo);
        route(true, "get_phone_premium_images", this::getPremiumImages);
        route(true, "v4/get_networks_by_phones", this::getNetworksByPhones);
        route(true, "report_wrong_matches_by_phones.php", this::reportWrongMatches);
        route(false, "config/android", this::getConfigs);
        route(false, "config/android/vote", this::reportConfig);
        route(false, "ab/get_experiments", this::getExperiments);
        route(false, "ab/track", this::trackExperiment);
        route(true, "purchases/get_purchases", this::getPurchases);
        route(true, "purchases/get_purchases/android_v2", this::getPurchases);
        route(true, "purchases/report_purchases/android_v2", this::reportPurchases);
        route(true, "purchases/grant_gift", this::grantGift);
        route(true, "referrals/get_referral_url", this::getReferralUrl);
        route(true, "referrals/redeem_code", this::redeemCode);
        route(true, "referrals/send_email_invites", this::sendEmailInvites);
        route(true, "calls_assistant/get_link", this::getCallsAssistantLink);
        route(false, "themes/list", this::getThemes);
        route(true, "clips/share_clip", this::shareClip);
        route(true, "clips/update_media", this::updateClipMedia);
        route(true, "clips/confirm_upload", this::confirmClipUpload);
        route(true, "clips/update_friends", this::updateClipFriends);
        route(true, "clips/get_clips", this::getClips);
        route(true, "clips/delete_clip", this::deleteClip);
        random.nextBytes(uploadSecret);
    }

    private void route(boolean needsUser, String path, Endpoint endpoint) {
        routes.put(path, new Route(needsUser, endpoint));
    }

    /** The reply for a path, or null when no endpoint has that path. */
    JsonObject handle(String path, JsonObject request, String base) {
        Route route = routes.get(path);
        if (route == null) {
            return null;
        }
        User user = usersByToken.get(string(request, "ACCESS_TOKEN"));
        if (route.needsUser && user == null) {
            return error(ACCESS_TOKEN_NOT_PROVIDED, "access token missing or unknown");
        }
        return route.endpoint.call(request, user, base);
    }

    String sentCode(String rawPhone) {
        return sentCodes.get(phone(rawPhone));
    }

    void defineExperiment(String id, int version, String tag, int level, List<JsonObject> variants) {
        experiments.put(id, new Experiment(version, tag, level, new ArrayList<>(variants)));
    }

    void addTheme(JsonObject theme) {
        themes.add(theme.deepCopy());
    }

    // ---------------------------------------------------------------- registration and account

    /** The server time in seconds, as the app's clock sync reads it. */
    private JsonObject getTime(JsonObject request, User user, String base) {
        JsonObject reply = ok();
        reply.addProperty("data", System.currentTimeMillis() / 1000);
        return reply;
    }

    /** Generates a code and "sends" it: it is logged and kept for register_2 and sentCode(). */
    private JsonObject verifyPhone(JsonObject request, User user, String base) {
        String phone = phone(string(request, "phone_number"));
        if (phone == null) {
            return error(INVALID_PHONE_NUMBER, "invalid phone number");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        pendingCodes.put(phone, new PendingCode(code.toString(), System.currentTimeMillis() + CODE_LIFETIME_MS));
        sentCodes.put(phone, code.toString());
        String channel = bool(request, "voice") ? "voice call" : "SMS";
        System.out.println("backend: " + channel + " to +" + phone + ": verification code " + code);
        JsonObject reply = ok();
        reply.addProperty("timeout", CODE_LIFETIME_MS);
        return reply;
    }

    /**
     * A phone number is registered only with the code sent to it, or by a device that proved it
     * before (a Google sign-in token, which this stand-in can't verify, proves nothing); without a
     * number the device itself is registered.
     */
    private JsonObject register(JsonObject request, User ignored, String base) {
        String device = string(request, "device_uid");
        if (device == null || device.isBlank()) {
            return error(400, "device_uid missing");
        }
        String rawPhone = string(request, "register_phone_number");
        String phone = phone(rawPhone);
        if (rawPhone != null && !rawPhone.isBlank() && phone == null) {
            return error(INVALID_PHONE_NUMBER, "invalid phone number");
        }
        String code = string(request, "verification_code");
        if (phone != null) {
            if (code != null && !code.isBlank()) {
                PendingCode pending = pendingCodes.get(phone);
                if (pending == null) {
                    return error(VERIFICATION_REQUIRED, "no code was sent to this number");
                }
                if (System.currentTimeMillis() > pending.expiresAt) {
                    pendingCodes.remove(phone);
                    return error(VERIFY_TIMEOUT, "the code expired");
                }
                if (pending.attempts >= MAX_VERIFY_ATTEMPTS) {
                    return error(TOO_MANY_VERIFY_ATTEMPTS, "too many attempts");
                }
                if (!pending.code.equals(code.trim())) {
                    pending.attempts++;
                    return error(SMS_VERIFICATION_FAILED, "wrong code");
                }
                pendingCodes.remove(phone);
                verifiedDevices.put(device, phone);
            } else if (!phone.equals(verifiedDevices.get(device))) {
                return error(VERIFICATION_REQUIRED, "verify the number first");
            }
        }
        User user = phone != null ? usersByPhone.get(phone) : usersByDevice.get(device);
        if (user == null) {
            user = newUser();
            String referral = string(request, "referral_code");
            User referrer = referral == null ? null : usersByReferralCode.get(referral.trim().toUpperCase(Locale.ROOT));
            if (referrer != null) {
                user.redeemedCode = referrer.referralCode;
            }
        }
        if (phone != null) {
            if (user.phone != null && !user.phone.equals(phone)) {
                usersByPhone.remove(user.phone);
            }
            user.phone = phone;
            usersByPhone.put(phone, user);
        }
        user.devices.add(device);
        usersByDevice.put(device, user);
        String country = string(request, "country");
        if (country != null) {
            user.country = country;
        }
        String singularId = string(request, "singular_id");
        if (singularId != null) {
            user.singularId = singularId;
        }
        String token = newToken();
        usersByToken.put(token, user);

        JsonObject reply = ok();
        reply.addProperty("token", token);
        reply.addProperty("is_premium", false);
        reply.addProperty("email", user.email);
        reply.addProperty("calls_assistant_link", callsAssistantLink(user, base));
        return reply;
    }

    private JsonObject myInfo(JsonObject request, User user, String base) {
        String singularId = string(request, "singular_id");
        if (singularId != null) {
            user.singularId = singularId;
        }
        JsonObject info = new JsonObject();
        info.addProperty("singular_id", user.singularId != null ? user.singularId : user.id);
        JsonObject reply = ok();
        reply.add("info", info);
        return reply;
    }

    private JsonObject deleteAccount(JsonObject request, User user, String base) {
        usersByToken.values().removeIf(u -> u == user);
        usersByDevice.values().removeIf(u -> u == user);
        usersByPhone.values().removeIf(u -> u == user);
        usersByReferralCode.values().removeIf(u -> u == user);
        verifiedDevices.keySet().removeAll(user.devices);
        for (NumberInfo info : numbers.values()) {
            info.spamVotes.remove(user.id);
            info.fraudVotes.remove(user.id);
            info.names.remove(user.id);
        }
        return ok();
    }

    private JsonObject sendContactCountries(JsonObject request, User user, String base) {
        JsonElement countries = request.get("countries");
        if (countries == null || !countries.isJsonArray()) {
            return error(400, "countries missing");
        }
        user.contactCountries = countries.getAsJsonArray();
        return ok();
    }

    private JsonObject firstLaunch(JsonObject request, User user, String base) {
        JsonObject launch = new JsonObject();
        launch.addProperty("referral_code", string(request, "referral_code"));
        launch.addProperty("referral_source", string(request, "referral_source"));
        launch.addProperty("time", System.currentTimeMillis());
        firstLaunches.add(launch);
        return ok();
    }

    private JsonObject setPushId(JsonObject request, User user, String base) {
        user.pushId = string(request, "ID");
        user.pushService = string(request, "SERVICE");
        return ok();
    }

    // ---------------------------------------------------------------- caller ID and spam

    private JsonObject getCallerId(JsonObject request, User user, String base) {
        String phone = phone(string(request, "phone"));
        if (phone == null) {
            return error(INVALID_PHONE_NUMBER, "invalid phone number");
        }
        JsonObject record = callerRecord(phone);
        if (record == null) {
            JsonObject reply = error(CALLER_ID_NO_DATA_FOUND, "no data for this number");
            reply.addProperty("phone_number", phone);
            return reply;
        }
        record.addProperty("error_code", OK);
        return record;
    }

    private JsonObject getCallerIds(JsonObject request, User user, String base) {
        JsonArray found = new JsonArray();
        for (String raw : strings(request.get("phones"))) {
            String phone = phone(raw);
            JsonObject record = phone == null ? null : callerRecord(phone);
            if (record != null) {
                found.add(record);
            }
        }
        JsonObject reply = found.size() == 0 ? error(CALLER_ID_NO_DATA_FOUND, "no data for these numbers") : ok();
        reply.add("phones", found);
        return reply;
    }

    private JsonObject hasCallerId(JsonObject request, User user, String base) {
        String phone = phone(string(request, "phone"));
        if (phone == null) {
            return error(INVALID_PHONE_NUMBER, "invalid phone number");
        }
        JsonObject reply = ok();
        reply.addProperty("has_caller_id", callerRecord(phone) != null);
        return reply;
    }

    private JsonObject updateCallerId(JsonObject request, User user, String base) {
        return suggestName(request, user);
    }

    /** Keeps the suggested name; no reward is granted by this server. */
    private JsonObject reportCallerName(JsonObject request, User user, String base) {
        JsonObject reply = suggestName(request, user);
        if (reply.get("error_code").getAsInt() == OK) {
            reply.addProperty("rewarded", false);
            reply.addProperty("reward_reject_reason", "not_eligible");
            reply.add("purchases", new JsonArray());
        }
        return reply;
    }

    private JsonObject suggestName(JsonObject request, User user) {
        String phone = phone(string(request, "phone"));
        if (phone == null) {
            return error(INVALID_PHONE_NUMBER, "invalid phone number");
        }
        String name = string(request, "suggested_name");
        if (name == null || name.isBlank()) {
            return error(CALLER_ID_INVALID_NAME, "empty name");
        }
        numberInfo(phone).names.put(user.id, name.trim());
        return ok();
    }

    private JsonObject reportSpam(JsonObject request, User user, String base) {
        String phone = phone(string(request, "phone"));
        if (phone == null) {
            return error(INVALID_PHONE_NUMBER, "invalid phone number");
        }
        NumberInfo info = numberInfo(phone);
        info.spamVotes.put(user.id, bool(request, "is_spam"));
        info.fraudVotes.put(user.id, bool(request, "is_fraud"));
        String name = string(request, "suggested_name");
        if (name != null && !name.isBlank()) {
            info.names.put(user.id, name.trim());
        }
        return ok();
    }

    /** The user's own reports: numbers marked as spam, and those marked as not spam. */
    private JsonObject getSpam(JsonObject request, User user, String base) {
        JsonArray spam = new JsonArray();
        JsonArray whitelist = new JsonArray();
        for (Map.Entry<String, NumberInfo> entry : numbers.entrySet()) {
            Boolean vote = entry.getValue().spamVotes.get(user.id);
            if (vote == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("phone", entry.getKey());
            item.addProperty("name", displayName(entry.getKey()));
            if (vote) {
                spam.add(item);
            } else {
                item.addProperty("spam", entry.getValue().spamCount());
                whitelist.add(item);
            }
        }
        JsonObject reply = ok();
        reply.add("phones", spam);
        reply.add("whitelist", whitelist);
        return reply;
    }

    private JsonObject getTopNumbers(JsonObject request, User user, String base) {
        JsonObject reply = ok();
        reply.addProperty("url", base + "/" + TOP_NUMBERS_FILE);
        return reply;
    }

    /** The most reported numbers as a gzipped JSON array of offline caller-ID records. */
    byte[] topNumbersFile() {
        List<Map.Entry<String, NumberInfo>> reported = new ArrayList<>();
        for (Map.Entry<String, NumberInfo> entry : numbers.entrySet()) {
            if (entry.getValue().spamCount() > 0) {
                reported.add(entry);
            }
        }
        reported.sort((a, b) -> b.getValue().spamCount() - a.getValue().spamCount());
        JsonArray records = new JsonArray();
        for (Map.Entry<String, NumberInfo> entry : reported.subList(0, Math.min(TOP_NUMBERS_LIMIT, reported.size()))) {
            int spam = entry.getValue().spamCount();
            JsonObject record = new JsonObject();
            record.addProperty("phone", entry.getKey());
            record.addProperty("name", displayName(entry.getKey()));
            record.addProperty("spam", spam);
            record.addProperty("big_spammer", spam >= BIG_SPAMMER_REPORTS);
            records.add(record);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
            zip.write(records.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** The social-network accounts the number's owner lists on the Me card. */
    private JsonObject getCallerIdNetworks(JsonObject request, User user, String base) {
        String phone = phone(string(request, "phone"));
        if (phone == null || callerRecord(phone) == null) {
            return error(CALLER_ID_NO_DATA_FOUND, "no data for this number");
        }
        JsonArray networks = new JsonArray();
        User owner = usersByPhone.get(phone);
        JsonElement listed = owner == null || owner.meCard == null ? null : owner.meCard.get("SocialNetworks");
        if (listed != null && listed.isJsonArray()) {
            for (JsonElement element : listed.getAsJsonArray()) {
                JsonObject account = element.isJsonObject() ? element.getAsJsonObject() : null;
                if (string(account, "UID") == null || string(account, "Type") == null) {
                    continue;
                }
                JsonObject network = new JsonObject();
                network.addProperty("sn_type", string(account, "Type"));
                network.addProperty("sn_id", string(account, "UID"));
                network.addProperty("first_name", string(owner.meCard, "Firstname"));
                network.addProperty("middle_name", string(owner.meCard, "Middlename"));
                network.addProperty("last_name", string(owner.meCard, "Lastname"));
                network.addProperty("thumbnail", string(owner.meCard, "ThumbnailUrl"));
                networks.add(network);
            }
        }
        JsonObject reply = ok();
        reply.add("networks", networks);
        return reply;
    }

    /** Counts what is known of the first known number; the details themselves are not sent. */
    private JsonObject getPremiumMetadata(JsonObject request, User user, String base) {
        for (String raw : strings(request.get("phones"))) {
            String phone = phone(raw);
            JsonObject record = phone == null ? null : callerRecord(phone);
            if (record == null) {
                continue;
            }
            User owner = usersByPhone.get(phone);
            JsonObject card = owner == null ? null : owner.meCard;
            NumberInfo info = numbers.get(phone);
            Set<String> names = new LinkedHashSet<>();
            if (info != null) {
                for (String name : info.names.values()) {
                    names.add(name.toLowerCase(Locale.ROOT));
                }
            }
            if (cardName(card) != null) {
                names.add(cardName(card).toLowerCase(Locale.ROOT));
            }
            JsonObject metadata = new JsonObject();
            metadata.addProperty("names", names.size());
            metadata.addProperty("phones", Math.max(1, size(card, "PhoneNumbers")));
            metadata.addProperty("emails", size(card, "Emails"));
            metadata.addProperty("addresses", size(card, "Addresses"));
            metadata.addProperty("social_profiles", size(card, "SocialNetworks"));
            metadata.addProperty("jobs", string(card, "JobTitle") != null || string(card, "Company") != null ? 1 : 0);
            metadata.addProperty("dob", card != null && card.has("Birthdate") && !card.get("Birthdate").isJsonNull());
            metadata.addProperty("gender", false);
            metadata.addProperty("educations", 0);
            metadata.addProperty("languages", 0);
            metadata.addProperty("origin_countries", owner != null && owner.country != null ? 1 : 0);
            record.add("premium_metadata", metadata);
            record.addProperty("error_code", OK);
            return record;
        }
        return error(CALLER_ID_NO_DATA_FOUND, "no data for these numbers");
    }

    private JsonObject reportCallEnded(JsonObject request, User user, String base) {
        String phone = phone(string(request, "phone"));
        if (phone == null) {
            return error(INVALID_PHONE_NUMBER, "invalid phone number");
        }
        numberInfo(phone).endedCalls++;
        return ok();
    }

    /** Classifies a message by what is known of its sender and by its text. */
    private JsonObject checkSms(JsonObject request, User user, String base) {
        String text = string(request, "sms_text");
        if (text == null || text.isBlank()) {
            return error(400, "sms_text missing");
        }
        String phone = phone(string(request, "phone_number"));
        NumberInfo info = phone == null ? null : numbers.get(phone);
        String type;
        if (info != null && info.isFraud()) {
            type = "phishing";
        } else if (info != null && info.spamCount() > 0) {
            type = "spam_marketing";
        } else if (OTP_WORD.matcher(text).find() && OTP_DIGITS.matcher(text).find()) {
            type = "otp";
        } else if (phone != null && usersByPhone.containsKey(phone)) {
            type = "personal";
        } else {
            type = "unknown";
        }
        JsonObject result = new JsonObject();
        result.addProperty("message_type", type);
        String sender = phone == null ? string(request, "sender_alias") : displayName(phone);
        result.addProperty("sender_name", sender);
        Matcher host = URL_HOST.matcher(text);
        result.addProperty("domain", host.find() ? host.group(1).toLowerCase(Locale.ROOT) : null);
        JsonObject reply = ok();
        reply.add("result", result);
        return reply;
    }

    // ---------------------------------------------------------------- Me card

    private JsonObject saveMeCard(JsonObject request, User user, String base) {
        JsonElement card = request.get("data");
        if (card == null || !card.isJsonObject()) {
            return error(400, "data missing");
        }
        user.meCard = card.getAsJsonObject().deepCopy();
        JsonObject reply = ok();
        String image = string(user.meCard, "ImageUrl");
        String thumbnail = string(user.meCard, "ThumbnailUrl");
        if (image != null && thumbnail != null) {
            reply.addProperty("url", image);
            reply.addProperty("thumbnailUrl", thumbnail);
            reply.addProperty("uploaded_image_url", image);
            reply.addProperty("uploaded_thumbnail_url", thumbnail);
        }
        return reply;
    }

    /** Cards of the users registered with these numbers or listing them on their card. */
    private JsonObject findMeCards(JsonObject request, User user, String base) {
        JsonObject reply = ok();
        reply.add("mecards", cardsFor(strings(request.get("data"))));
        return reply;
    }

    /**
     * For a user's contact numbers: the Me cards of app users among them and, when NAMES is set,
     * the names users suggested for each number (keyed by the number as sent).
     */
    private JsonObject getPhoneInfo(JsonObject request, User user, String base) {
        List<String> phones = strings(request.get("PHONES"));
        JsonObject data = new JsonObject();
        data.add("mecards", cardsFor(phones));
        if (bool(request, "NAMES")) {
            JsonArray alternativeNames = new JsonArray();
            for (String raw : phones) {
                NumberInfo info = phone(raw) == null ? null : numbers.get(phone(raw));
                if (info == null || info.names.isEmpty()) {
                    continue;
                }
                JsonArray names = new JsonArray();
                new LinkedHashSet<>(info.names.values()).forEach(names::add);
                JsonObject item = new JsonObject();
                item.addProperty("phone", raw);
                item.add("names", names);
                alternativeNames.add(item);
            }
            data.add("alternative_names", alternativeNames);
        }
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    private JsonArray cardsFor(List<String> rawPhones) {
        Set<String> wanted = new LinkedHashSet<>();
        for (String raw : rawPhones) {
            String phone = phone(raw);
            if (phone != null) {
                wanted.add(phone);
            }
        }
        JsonArray cards = new JsonArray();
        for (User owner : usersByReferralCode.values()) {
            if (owner.meCard == null) {
                continue;
            }
            Set<String> phones = new LinkedHashSet<>();
            if (owner.phone != null) {
                phones.add(owner.phone);
            }
            JsonElement listed = owner.meCard.get("PhoneNumbers");
            if (listed != null && listed.isJsonArray()) {
                collectPhones(listed, phones);
            }
            phones.retainAll(wanted);
            if (!phones.isEmpty()) {
                cards.add(owner.meCard);
            }
        }
        return cards;
    }

    private static void collectPhones(JsonElement element, Set<String> into) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> collectPhones(e, into));
        } else if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(e -> collectPhones(e.getValue(), into));
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String phone = phone(element.getAsString());
            if (phone != null) {
                into.add(phone);
            }
        }
    }

    /**
     * The pictures the owners of these numbers put on their Me cards: how many there are and a
     * sample, and with RESPONSE_TYPE images_data the whole list (each under the number as sent).
     */
    private JsonObject getPremiumImages(JsonObject request, User user, String base) {
        JsonArray images = new JsonArray();
        for (String raw : strings(request.get("PHONES"))) {
            String phone = phone(raw);
            User owner = phone == null ? null : usersByPhone.get(phone);
            String url = owner == null ? null : string(owner.meCard, "ImageUrl");
            if (url == null) {
                continue;
            }
            JsonObject image = new JsonObject();
            image.addProperty("name", cardName(owner.meCard));
            image.addProperty("phone", raw);
            image.addProperty("url", url);
            images.add(image);
        }
        JsonArray sample = new JsonArray();
        for (int i = 0; i < Math.min(PREMIUM_SAMPLE_IMAGES, images.size()); i++) {
            sample.add(images.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", images.size());
        data.add("sample_images", sample);
        if ("images_data".equals(string(request, "RESPONSE_TYPE"))) {
            data.add("image_list", images);
        }
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /**
     * For each number, the accounts of the asked network type that its owner lists on the Me card,
     * less those the asking user reported as wrong matches for that number.
     */
    private JsonObject getNetworksByPhones(JsonObject request, User user, String base) {
        String type = string(request, "SOCIAL_NETWORK_TYPE");
        JsonArray data = new JsonArray();
        for (String raw : strings(request.get("PHONES"))) {
            String phone = phone(raw);
            User owner = phone == null ? null : usersByPhone.get(phone);
            JsonElement listed = owner == null || owner.meCard == null ? null : owner.meCard.get("SocialNetworks");
            if (listed == null || !listed.isJsonArray()) {
                continue;
            }
            JsonArray networks = new JsonArray();
            for (JsonElement element : listed.getAsJsonArray()) {
                JsonObject account = element.isJsonObject() ? element.getAsJsonObject() : null;
                String uid = string(account, "UID");
                String accountType = string(account, "Type");
                if (uid == null || accountType == null || !accountType.matches("\\d+")
                        || (type != null && !type.equals(accountType))
                        || user.wrongMatches.contains(phone + "/" + accountType + "/" + uid)) {
                    continue;
                }
                JsonObject network = new JsonObject();
                network.addProperty("type", Integer.parseInt(accountType));
                network.addProperty("uid", uid);
                network.addProperty("first", string(owner.meCard, "Firstname"));
                network.addProperty("middle", string(owner.meCard, "Middlename"));
                network.addProperty("last", string(owner.meCard, "Lastname"));
                network.addProperty("pic_s", string(owner.meCard, "ThumbnailUrl"));
                network.addProperty("pic_l", string(owner.meCard, "ImageUrl"));
                network.addProperty("is_user", true);
                networks.add(network);
            }
            if (networks.size() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("p", raw);
                item.add("sns", networks);
                data.add(item);
            }
        }
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** Remembers the accounts the user says don't belong to these numbers. */
    private JsonObject reportWrongMatches(JsonObject request, User user, String base) {
        JsonElement matches = request.get("WRONG_MATCHES");
        if (matches == null || !matches.isJsonArray()) {
            return error(400, "WRONG_MATCHES missing");
        }
        for (JsonElement element : matches.getAsJsonArray()) {
            JsonObject match = element.isJsonObject() ? element.getAsJsonObject() : null;
            String phone = phone(string(match, "PHONE_NUMBER"));
            String type = string(match, "SOCIAL_NETWORK_ID");
            String uid = string(match, "SOCIAL_NETWORK_UID");
            if (phone != null && type != null && uid != null) {
                user.wrongMatches.add(phone + "/" + type + "/" + uid);
            }
        }
        return ok();
    }

    // ---------------------------------------------------------------- configs and experiments

    /** For the caller's device class, each feature's value most reported by such devices. */
    private JsonObject getConfigs(JsonObject request, User user, String base) {
        JsonObject data = new JsonObject();
        Map<String, Map<JsonElement, Integer>> features = configVotes.get(deviceClass(request));
        if (features != null) {
            for (Map.Entry<String, Map<JsonElement, Integer>> feature : features.entrySet()) {
                JsonElement best = null;
                for (Map.Entry<JsonElement, Integer> value : feature.getValue().entrySet()) {
                    if (best == null || value.getValue() > feature.getValue().get(best)) {
                        best = value.getKey();
                    }
                }
                data.add(feature.getKey(), best);
            }
        }
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    private JsonObject reportConfig(JsonObject request, User user, String base) {
        String feature = string(request, "feature");
        JsonElement value = request.get("value");
        if (feature == null || value == null || !value.isJsonPrimitive()) {
            return error(400, "feature or value missing");
        }
        configVotes.computeIfAbsent(deviceClass(request), k -> new LinkedHashMap<>())
                .computeIfAbsent(feature, k -> new LinkedHashMap<>())
                .merge(value, 1, Integer::sum);
        return ok();
    }

    private static String deviceClass(JsonObject request) {
        return string(request, "manufacturer") + "|" + string(request, "model") + "|" + string(request, "os_version");
    }

    /**
     * Each running experiment of the asked level, with the variant the client already holds for
     * that version, else one picked from the user (or device) so that it stays the same.
     */
    private JsonObject getExperiments(JsonObject request, User user, String base) {
        int level = request.has("level") ? request.get("level").getAsInt() : 0;
        Map<String, Integer> held = new HashMap<>();
        JsonElement current = request.get("current_experiments");
        if (current != null && current.isJsonArray()) {
            for (JsonElement element : current.getAsJsonArray()) {
                JsonObject experiment = element.isJsonObject() ? element.getAsJsonObject() : null;
                if (experiment != null && string(experiment, "id") != null && string(experiment, "variant_id") != null) {
                    held.put(string(experiment, "id") + "#" + string(experiment, "version"), experiment.get("variant_id").getAsInt());
                }
            }
        }
        String subject = user != null ? user.id : String.valueOf(string(request, "X-device-info"));
        JsonObject running = new JsonObject();
        for (Map.Entry<String, Experiment> entry : experiments.entrySet()) {
            Experiment experiment = entry.getValue();
            if (experiment.level != level || experiment.variants.isEmpty()) {
                continue;
            }
            JsonObject variant = experiment.variants.get(Math.floorMod((subject + entry.getKey()).hashCode(), experiment.variants.size()));
            Integer heldVariant = held.get(entry.getKey() + "#" + experiment.version);
            for (JsonObject candidate : experiment.variants) {
                if (heldVariant != null && String.valueOf(heldVariant).equals(string(candidate, "variant_id"))) {
                    variant = candidate;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("version", experiment.version);
            item.addProperty("tag", experiment.tag);
            item.addProperty("level", experiment.level);
            item.addProperty("is_overwrite", false);
            item.add("variant", variant.deepCopy());
            running.add(entry.getKey(), item);
        }
        JsonObject reply = ok();
        reply.add("experiments", running);
        return reply;
    }

    private JsonObject trackExperiment(JsonObject request, User user, String base) {
        JsonObject event = request.deepCopy();
        event.remove("ACCESS_TOKEN");
        event.addProperty("user", user == null ? null : user.id);
        experimentEvents.add(event);
        return ok();
    }

    // ---------------------------------------------------------------- purchases and referrals

    /** Nothing was bought through this server: the list is always empty. */
    private JsonObject getPurchases(JsonObject request, User user, String base) {
        JsonObject reply = ok();
        reply.add("purchases", new JsonArray());
        return reply;
    }

    /** No store receipt can be checked here, so each reported purchase fails validation. */
    private JsonObject reportPurchases(JsonObject request, User user, String base) {
        JsonArray results = new JsonArray();
        JsonElement purchases = request.get("purchases");
        if (purchases != null && purchases.isJsonArray()) {
            for (JsonElement element : purchases.getAsJsonArray()) {
                JsonObject result = new JsonObject();
                JsonElement data = element.isJsonObject() ? element.getAsJsonObject().get("platform_data") : null;
                result.addProperty("purchase_token", data != null && data.isJsonObject() ? string(data.getAsJsonObject(), "purchaseToken") : null);
                result.addProperty("error_code", PURCHASE_VALIDATION_FAILED);
                results.add(result);
            }
        }
        JsonObject reply = ok();
        reply.add("purchases", results);
        return reply;
    }

    private JsonObject grantGift(JsonObject request, User user, String base) {
        JsonObject reply = ok();
        reply.addProperty("granted", false);
        return reply;
    }

    private JsonObject getReferralUrl(JsonObject request, User user, String base) {
        JsonObject reply = ok();
        reply.addProperty("url", base + "/r/" + user.referralCode);
        return reply;
    }

    /** Records who referred the user; no gift product comes with it. */
    private JsonObject redeemCode(JsonObject request, User user, String base) {
        String code = string(request, "code");
        User referrer = code == null ? null : usersByReferralCode.get(code.trim().toUpperCase(Locale.ROOT));
        if (referrer == null || referrer == user) {
            return error(UNKNOWN_REFERRAL, "unknown referral code");
        }
        if (user.redeemedCode != null) {
            return error(ALREADY_REDEEMED, "a code was already redeemed");
        }
        user.redeemedCode = referrer.referralCode;
        JsonObject reply = ok();
        reply.addProperty("referral_name", cardName(referrer.meCard));
        reply.addProperty("referral_picture", string(referrer.meCard, "ImageUrl"));
        return reply;
    }

    /** Takes an invitation e-mail for each address, from the sender's address in my_details. */
    private JsonObject sendEmailInvites(JsonObject request, User user, String base) {
        JsonElement details = request.get("my_details");
        String from = details != null && details.isJsonObject() ? string(details.getAsJsonObject(), "email") : null;
        JsonElement emails = request.get("emails");
        if (from == null || emails == null || !emails.isJsonArray()) {
            return error(400, "sender or addresses missing");
        }
        for (JsonElement element : emails.getAsJsonArray()) {
            String to = element.isJsonObject() ? string(element.getAsJsonObject(), "email") : null;
            if (to == null || to.isEmpty()) {
                continue;
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("user", user.id);
            invite.addProperty("from", from);
            invite.addProperty("to", to);
            invite.addProperty("locale", string(request, "locale"));
            invite.addProperty("screen", string(request, "screen"));
            emailInvites.add(invite);
        }
        return ok();
    }

    private JsonObject getCallsAssistantLink(JsonObject request, User user, String base) {
        JsonObject reply = ok();
        reply.addProperty("link", callsAssistantLink(user, base));
        return reply;
    }

    private JsonObject getThemes(JsonObject request, User user, String base) {
        JsonArray list = new JsonArray();
        themes.forEach(theme -> list.add(theme.deepCopy()));
        JsonObject reply = ok();
        reply.add("data", list);
        return reply;
    }

    // ---------------------------------------------------------------- caller-ID clips

    /** Path of the form upload that clip media is posted to, with the fields of a share or media reply. */
    static final String CLIP_UPLOAD_PATH = "clips/upload";
    /** Path prefix under which uploaded clip media is served, by storage key. */
    static final String CLIP_MEDIA_PATH = "clips/media/";
    /** How long the upload fields of a share or media reply stay valid. */
    private static final long CLIP_UPLOAD_LIFETIME_SECONDS = 60 * 60;

    private JsonObject shareClip(JsonObject request, User user, String base) {
        Clip clip = new Clip(user);
        clips.put(clip.id, clip);
        setClipFriends(clip, request);
        JsonObject reply = newClipMedia(clip, request, base);
        reply.addProperty("clip_id", clip.id);
        addInvites(reply, clip, base);
        return reply;
    }

    private JsonObject updateClipMedia(JsonObject request, User user, String base) {
        Clip clip = ownClip(request, user);
        if (clip == null) {
            return error(404, "no such clip");
        }
        clip.updatedOn = System.currentTimeMillis() / 1000;
        return newClipMedia(clip, request, base);
    }

    /**
     * Takes the upload of the clip's photo, video or both (media_type) as done; the files must have
     * reached the upload URL under the clip's current file name.
     */
    private JsonObject confirmClipUpload(JsonObject request, User user, String base) {
        Clip clip = ownClip(request, user);
        if (clip == null) {
            return error(404, "no such clip");
        }
        String mediaType = string(request, "media_type");
        List<String> keys = new ArrayList<>();
        if ("photo".equals(mediaType) || "both".equals(mediaType)) {
            keys.add(clip.photoKey);
        }
        if ("video".equals(mediaType) || "both".equals(mediaType)) {
            keys.add(clip.videoKey);
        }
        if (keys.isEmpty() || !clip.fileName.equals(string(request, "filename"))) {
            return error(400, "unknown media");
        }
        for (String key : keys) {
            if (!clipMedia.containsKey(key)) {
                return error(400, "file not uploaded");
            }
        }
        clip.confirmed.addAll(keys);
        return ok();
    }

    private JsonObject updateClipFriends(JsonObject request, User user, String base) {
        Clip clip = ownClip(request, user);
        if (clip == null) {
            return error(404, "no such clip");
        }
        setClipFriends(clip, request);
        clip.updatedOn = System.currentTimeMillis() / 1000;
        JsonObject reply = ok();
        addInvites(reply, clip, base);
        return reply;
    }

    /**
     * The user's own clips and the clips that the owners of the given numbers share with the user
     * (with everyone, or with the user's number). A clip shows once its photo upload is confirmed.
     */
    private JsonObject getClips(JsonObject request, User user, String base) {
        JsonObject reply = ok();
        if (bool(request, "my_clips")) {
            JsonArray mine = new JsonArray();
            for (Clip clip : clips.values()) {
                if (clip.owner == user && clip.confirmed.contains(clip.photoKey)) {
                    JsonObject item = clipItem(clip, base);
                    JsonArray phones = new JsonArray();
                    clip.phones.forEach(phones::add);
                    item.add("phones", phones);
                    item.addProperty("for_everyone", clip.everyone);
                    mine.add(item);
                }
            }
            reply.add("my_clips", mine);
        }
        if (bool(request, "shared_with_me")) {
            Set<String> friends = new LinkedHashSet<>();
            for (String raw : strings(request.get("phones"))) {
                String phone = phone(raw);
                if (phone != null) {
                    friends.add(phone);
                }
            }
            JsonArray shared = new JsonArray();
            for (Clip clip : clips.values()) {
                boolean fromFriend = clip.owner != user && clip.owner.phone != null && friends.contains(clip.owner.phone);
                boolean forUser = clip.everyone || (user.phone != null && clip.phones.contains(user.phone));
                if (fromFriend && forUser && clip.confirmed.contains(clip.photoKey)) {
                    JsonObject item = clipItem(clip, base);
                    item.addProperty("phone", clip.owner.phone);
                    shared.add(item);
                }
            }
            reply.add("shared_with_me", shared);
        }
        return reply;
    }

    private JsonObject deleteClip(JsonObject request, User user, String base) {
        Clip clip = ownClip(request, user);
        if (clip == null) {
            return error(404, "no such clip");
        }
        clips.remove(clip.id);
        clipMedia.remove(clip.photoKey);
        if (clip.videoKey != null) {
            clipMedia.remove(clip.videoKey);
        }
        return ok();
    }

    /**
     * Stores a form upload when its policy is one this server signed for that key and has not
     * expired. Returns false otherwise.
     */
    boolean storeClipMedia(Map<String, String> fields, byte[] file) {
        String key = fields.get("key");
        String policy = fields.get("policy");
        if (key == null || policy == null || file == null || !sign(policy).equals(fields.get("signature"))) {
            return false;
        }
        JsonObject terms = com.google.gson.JsonParser.parseString(
                new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!key.equals(string(terms, "key")) || terms.get("expiration").getAsLong() < System.currentTimeMillis() / 1000) {
            return false;
        }
        clipMedia.put(key, file);
        return true;
    }

    /** Uploaded media of a clip that still exists, or null. */
    byte[] clipMedia(String key) {
        return clipMedia.get(key);
    }

    private Clip ownClip(JsonObject request, User user) {
        Clip clip = clips.get(string(request, "clip_id"));
        return clip != null && clip.owner == user ? clip : null;
    }

    private void setClipFriends(Clip clip, JsonObject request) {
        clip.phones.clear();
        for (String raw : strings(request.get("phones"))) {
            String phone = phone(raw);
            if (phone != null) {
                clip.phones.add(phone);
            }
        }
        clip.everyone = bool(request, "for_everyone");
    }

    /** The numbers the clip is shared with that no user of the app has, and the link to invite them with. */
    private void addInvites(JsonObject reply, Clip clip, String base) {
        JsonArray invite = new JsonArray();
        for (String phone : clip.phones) {
            if (!usersByPhone.containsKey(phone)) {
                invite.add(phone);
            }
        }
        reply.add("invite_phones", invite);
        reply.addProperty("invite_url", base + "/r/" + clip.owner.referralCode);
    }

    /** New storage keys for the clip's photo and video, with their upload fields; earlier uploads stop counting as confirmed. */
    private JsonObject newClipMedia(Clip clip, JsonObject request, String base) {
        clip.hasSound = bool(request, "has_sound");
        String previousPhoto = clip.photoKey;
        String previousVideo = clip.videoKey;
        clip.fileName = "clips/" + clip.id + "/" + Long.toString(System.nanoTime(), 36);
        clip.photoKey = clip.fileName + "/photo";
        clip.videoKey = clip.fileName + "/video";
        if (previousPhoto != null) {
            clip.confirmed.remove(previousPhoto);
            clip.confirmed.remove(previousVideo);
            clipMedia.remove(previousPhoto);
            clipMedia.remove(previousVideo);
        }
        long expiration = System.currentTimeMillis() / 1000 + CLIP_UPLOAD_LIFETIME_SECONDS;
        String photoType = string(request, "photo_mime_type");
        JsonObject reply = ok();
        reply.addProperty("photo_url", base + "/" + CLIP_MEDIA_PATH + clip.photoKey);
        reply.add("photo_post_params", uploadFields(clip.photoKey, photoType == null ? "image/jpeg" : photoType, expiration));
        reply.addProperty("photo_expiration", expiration);
        reply.addProperty("video_url", base + "/" + CLIP_MEDIA_PATH + clip.videoKey);
        reply.add("video_post_params", uploadFields(clip.videoKey, "video/mp4", expiration));
        reply.addProperty("video_expiration", expiration);
        reply.addProperty("filename", clip.fileName);
        reply.addProperty("post_url", base + "/" + CLIP_UPLOAD_PATH);
        return reply;
    }

    private JsonObject uploadFields(String key, String contentType, long expiration) {
        JsonObject terms = new JsonObject();
        terms.addProperty("key", key);
        terms.addProperty("expiration", expiration);
        String policy = Base64.getEncoder().encodeToString(terms.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject fields = new JsonObject();
        fields.addProperty("acl", "private");
        fields.addProperty("AWSAccessKeyId", "backend-stand-in");
        fields.addProperty("key", key);
        fields.addProperty("policy", policy);
        fields.addProperty("signature", sign(policy));
        fields.addProperty("Content-Type", contentType);
        return fields;
    }

    private String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(uploadSecret, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject clipItem(Clip clip, String base) {
        JsonObject item = new JsonObject();
        item.addProperty("clip_id", clip.id);
        item.addProperty("photo_url", base + "/" + CLIP_MEDIA_PATH + clip.photoKey);
        if (clip.confirmed.contains(clip.videoKey)) {
            item.addProperty("video_url", base + "/" + CLIP_MEDIA_PATH + clip.videoKey);
        }
        item.addProperty("created_on", clip.createdOn);
        if (clip.updatedOn != null) {
            item.addProperty("updated_on", clip.updatedOn);
        }
        item.addProperty("has_sound", clip.hasSound);
        return item;
    }

    // ---------------------------------------------------------------- helpers

    private User newUser() {
        String code;
        do {
            code = Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase(Locale.ROOT);
        } while (code.length() < 4 || usersByReferralCode.containsKey(code));
        User user = new User(code);
        usersByReferralCode.put(code, user);
        return user;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static String callsAssistantLink(User user, String base) {
        return base + "/calls_assistant/" + user.referralCode;
    }

    private NumberInfo numberInfo(String phone) {
        return numbers.computeIfAbsent(phone, k -> new NumberInfo());
    }

    /** The caller-ID record of a number, or null when nothing is known of it. */
    private JsonObject callerRecord(String phone) {
        NumberInfo info = numbers.get(phone);
        User owner = usersByPhone.get(phone);
        JsonObject card = owner == null ? null : owner.meCard;
        String name = displayName(phone);
        int spam = info == null ? 0 : info.spamCount();
        boolean fraud = info != null && info.isFraud();
        if (name == null && spam == 0 && !fraud) {
            return null;
        }
        JsonObject record = new JsonObject();
        record.addProperty("phone_number", phone);
        record.addProperty("name", name);
        record.addProperty("spam", spam);
        record.addProperty("big_spammer", spam >= BIG_SPAMMER_REPORTS);
        record.addProperty("fraud", fraud);
        record.addProperty("job_title", string(card, "JobTitle"));
        record.addProperty("company", string(card, "Company"));
        record.addProperty("picture", string(card, "ImageUrl"));
        record.addProperty("thumbnail", string(card, "ThumbnailUrl"));
        return record;
    }

    /** The number owner's Me card name, else the name users suggested most. */
    private String displayName(String phone) {
        User owner = usersByPhone.get(phone);
        String name = owner == null ? null : cardName(owner.meCard);
        NumberInfo info = numbers.get(phone);
        return name != null || info == null ? name : info.topName();
    }

    private static String cardName(JsonObject card) {
        if (card == null) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        for (String part : new String[]{"Firstname", "Middlename", "Lastname"}) {
            String value = string(card, part);
            if (value != null && !value.isBlank()) {
                name.append(name.length() > 0 ? " " : "").append(value.trim());
            }
        }
        return name.length() == 0 ? null : name.toString();
    }

    private static int size(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray().size() : 0;
    }

    /** A number as digits only (country code included), or null when it can't be a phone number. */
    static String phone(String raw) {
        if (raw == null) {
            return null;
        }
        String digits = raw.replaceAll("\\D", "");
        return digits.length() < 7 || digits.length() > 15 ? null : digits;
    }

    static String string(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    private static boolean bool(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }

    private static List<String> strings(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", OK);
        return reply;
    }

    static JsonObject error(int code, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        reply.add("error_description", new JsonPrimitive(description));
        return reply;
    }
}
