/*
 * Always throws a b.b exception chained to cause, whose message joins the message, subject,
 * package id and reason; it never returns normally.
 */
package unnamed;

public final class GeckoExceptionHelper {
    public static void throwGeckoError(String message, Object subject, long packageId, Object reason, Throwable cause) {
        throw new com.bykv.vk.openvk.preload.geckox.b.b(message + subject + ", pkg id:" + packageId + ", caused by:" + reason, cause);
    }
}
