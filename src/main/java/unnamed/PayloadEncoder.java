/*
 * Builds binary request packets and the JSON bodies that go into them. buildJsonPayload combines
 * two caller strings, a number and the serialized event data with the app's id and version into a
 * JSON object and encodes it to bytes. buildPacket puts a fixed header, a long value and three
 * length-prefixed fields before a body. Both methods log and return null when encoding fails, so
 * callers must check for null.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONObject;

public final class PayloadEncoder {
    /**
     * Both charsets are resolved once when the class loads and shared by all instances.
     */
    public static final Charset jsonCharset = Charset.forName(StringFog.decrypt("", ""));
    public static final Charset headerCharset = Charset.forName(StringFog.decrypt("", ""));
    public final SessionConfig sessionConfig;
    public final DeviceInfo deviceInfo;
    public final AppInfo appInfo;

    public PayloadEncoder(SessionConfig sessionConfig, DeviceInfo deviceInfo, AppInfo appInfo) {
        this.sessionConfig = sessionConfig;
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
    }

    /**
     * Layout in order: header bytes; byte 1; short 1; the long; bytes 2, 2 and 1; first with a
     * one-byte length; second with a one-byte length; third with a two-byte length; body with a
     * four-byte length. All values are big-endian, as DataOutputStream writes them.
     */
    public static byte[] buildPacket(long j, byte[] first, byte[] second, byte[] third, byte[] body) {
        try {
            // Only a starting capacity for the buffer; ByteArrayOutputStream grows if the real
            // size is larger.
            int length = first.length + 20 + second.length + 2 + third.length + 4 + body.length;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(length);
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.write(StringFog.decrypt("", "").getBytes(headerCharset));
            dataOutputStream.writeByte(1);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeLong(j);
            dataOutputStream.writeByte(2);
            dataOutputStream.writeByte(2);
            dataOutputStream.writeByte(1);
            // writeByte keeps only the low 8 bits and writeShort the low 16, so first and second
            // must be under 256 bytes and third under 65536 for the written lengths to match.
            dataOutputStream.writeByte(first.length);
            dataOutputStream.write(first);
            dataOutputStream.writeByte(second.length);
            dataOutputStream.write(second);
            dataOutputStream.writeShort(third.length);
            dataOutputStream.write(third);
            dataOutputStream.writeInt(body.length);
            dataOutputStream.write(body);
            dataOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            SdkLogger.error(StringFog.decrypt("", ""), e);
            return null;
        }
    }

    /**
     * Any exception, including one thrown by eventData.serialize, is logged and becomes a null
     * result.
     */
    public final byte[] buildJsonPayload(String str, String str2, long j, EventData eventData) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringFog.decrypt("", ""), str);
            jsonObject.put(StringFog.decrypt("", ""), this.appInfo.appId);
            jsonObject.put(StringFog.decrypt("", ""), this.appInfo.appVersion);
            jsonObject.put(StringFog.decrypt("", ""), str2);
            jsonObject.put(StringFog.decrypt("", ""), j);
            jsonObject.put(StringFog.decrypt("", ""), eventData.serialize());
            return jsonObject.toString().getBytes(jsonCharset);
        } catch (Exception e) {
            SdkLogger.error(StringFog.decrypt("", ""), e);
            return null;
        }
    }
}
