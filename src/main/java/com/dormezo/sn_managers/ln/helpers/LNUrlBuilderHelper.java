package com.dormezo.sn_managers.ln.helpers;

import androidx.annotation.NonNull;

import java.util.EnumSet;

/**
 * Builds profile API addresses with a field selector: the base address, then the requested
 * fields in parentheses, and the JSON format parameter.
 */
public class LNUrlBuilderHelper {

    /**
     * The profile fields a request can select, each with its name in the selector.
     */
    public enum LNProfileFields {
        ID("id"),
        FIRST_NAME("first-name"),
        LAST_NAME("last-name"),
        POSITIONS("positions"),
        PICTURE_URL("picture-url"),
        BIG_PICTURE_URL("picture-urls::(original)"),
        SITE_PROFILE_URL("site-standard-profile-request");

        private final String mFieldName;

        LNProfileFields(String fieldName) {
            mFieldName = fieldName;
        }

        public String getFieldName() {
            return mFieldName;
        }
    }

    /**
     * The fields come in the set's (declaration) order, e.g.
     * "https://api.linkedin.com/v1/people/~:(id,first-name)?format=json".
     */
    @NonNull
    public String buildUrl(@NonNull String baseUrl, @NonNull EnumSet<LNProfileFields> fields) {
        StringBuilder url = new StringBuilder(baseUrl);
        if (!fields.isEmpty()) {
            url.append(":(");
            boolean first = true;
            for (LNProfileFields field : fields) {
                if (!first) {
                    url.append(',');
                }
                url.append(field.getFieldName());
                first = false;
            }
            url.append(')');
        }
        return url.append("?format=json").toString();
    }
}
