/*
 * Builds a script call to API.messages.send that sends one message to a list of user ids and puts
 * the result under a data key. The parsed number model and this request become a
 * VKResponseSendMessage. The joined id list and the message are both escaped before being placed
 * in quotes.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.gson_models.VKGsonNumberDataModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseSendMessage;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class VKRequestSendMessage extends VKRequest<VKResponseSendMessage, VKGsonNumberDataModel>{
    private static final String CODE_PATTERN = "{ data : API.messages.send({\"user_ids\":\"%s\",\"message\":\"%s\"}) }";

    /**
     * Recipient ids; the list must not be null, and an empty list yields an empty user_ids string.
     */
    private final List<String> mUidList;
    private final String mMessage;

    public VKRequestSendMessage(@NonNull List<String> uidList, String message) {
        mUidList = uidList;
        mMessage = message;
    }

    @NonNull
    @Override
    public String getCode() {
        // Example: ids ["1","2"] and message Hi give {"user_ids":"1,2","message":"Hi"} inside the
        // call.
        return String.format(Locale.US, CODE_PATTERN, escapeStringLiteral(StringUtils.join(mUidList,",")), escapeStringLiteral(mMessage));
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
    public Class<VKGsonNumberDataModel> getGsonModelClass() {
        return VKGsonNumberDataModel.class;
    }

    @NonNull
    @Override
    public VKResponseSendMessage createResponseClassInstance(final VKGsonNumberDataModel gsonModel) {
        return new VKResponseSendMessage(this, gsonModel);
    }
}
