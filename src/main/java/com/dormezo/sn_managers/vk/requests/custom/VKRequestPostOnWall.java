/*
 * Builds a script call to API.wall.post that carries a message and an attachments string. Both
 * values are escaped so that they stay inside their JSON string literals. The reply is read into a
 * single-id model, which is wrapped with this request in a VKResponsePostOnWall.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.gson_models.VKGsonSingleIdModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponsePostOnWall;

import java.util.Locale;

public class VKRequestPostOnWall extends VKRequest<VKResponsePostOnWall, VKGsonSingleIdModel>{
    private static final String CODE_PATTERN = "API.wall.post({\"message\":\"%s\",\"attachments\":\"%s\"})";

    /**
     * Message text of the post; it may be null.
     */
    private final String mParams;
    private final String mAttachements;

    public VKRequestPostOnWall(String params, String attachements) {
        mParams = params;
        mAttachements = attachements;
    }

    @NonNull
    @Override
    public String getCode() {
        // A null message becomes an empty string, while the attachments value is always passed
        // through the escaper.
        return String.format(Locale.US, CODE_PATTERN,
                mParams == null ? "" : escapeStringLiteral(mParams),
                escapeStringLiteral(mAttachements));
    }

    private static String escapeStringLiteral(String value) {
        if (value == null)
            return null;
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029')
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    else
                        sb.append(c);
            }
        }
        return sb.toString();
    }

    @NonNull
    @Override
    public Class<VKGsonSingleIdModel> getGsonModelClass() {
        return VKGsonSingleIdModel.class;
    }

    @NonNull
    @Override
    public VKResponsePostOnWall createResponseClassInstance(final VKGsonSingleIdModel gsonModel) {
        return new VKResponsePostOnWall(this, gsonModel);
    }
}
