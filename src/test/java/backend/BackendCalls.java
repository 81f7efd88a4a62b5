package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.util.ReflectionHelpers;

import unnamed.ApiEndpoint;

/** Test-side calls to the backend stand-in that the app is pointed at (JVM property api.endpoint). */
public final class BackendCalls {

  private BackendCalls() {
  }

  /**
   * Starts the stand-in and points the app at it; call before the app starts (@BeforeClass). The app reads its
   * endpoint once per process, and test classes share that process: an endpoint read by an earlier class is replaced.
   */
  public static void start() throws Exception {
    String endpoint = "http://127.0.0.1:" + BackendServer.start(0) + "/api";
    System.setProperty("api.endpoint", endpoint);
    if (ApiEndpoint.INSTANCE.getLazyEndpoint().isInitialized()) {
      ReflectionHelpers.setField(ApiEndpoint.INSTANCE.getLazyEndpoint(), "_value", endpoint);
    }
  }

  public static void stop() {
    BackendServer.stop();
    System.clearProperty("api.endpoint");
  }

  /** Registers a device and returns its access token. */
  public static String register(String device) throws Exception {
    JsonObject request = new JsonObject();
    request.addProperty("device_uid", device);
    return post("register_2", request).get("token").getAsString();
  }

  public static JsonObject post(String path, JsonObject body) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.endpoint") + "/" + path).openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    try (OutputStream out = connection.getOutputStream()) {
      out.write(body.toString().getBytes(StandardCharsets.UTF_8));
    }
    return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
  }
}
