package com.dormezo.testing;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import unnamed.ApiEndpoint;

/** Starts the backend stand-in for tests that reach it through the app's own web calls. */
public final class TestBackend {

  private TestBackend() {
  }

  /**
   * The app reads its endpoint once per process, so the backend takes the port an earlier test
   * gave the app, else a free one, and the app is pointed at it by the api.endpoint property.
   * When an earlier test already started the app on its default endpoint, no request can reach
   * the backend: the test JVM must then be given api.endpoint (a free port) from the start.
   */
  public static void start() throws IOException {
    String endpoint = ApiEndpoint.INSTANCE.getLazyEndpoint().isInitialized()
        ? ApiEndpoint.INSTANCE.getEndpointUrl() : System.getProperty("api.endpoint");
    if (endpoint != null && endpoint.equals(ApiEndpoint.INSTANCE.getDefaultEndpoint())) {
      throw new IllegalStateException("the app already uses its default endpoint: run the tests with -Dapi.endpoint=http://127.0.0.1:<free port>/api");
    }
    int port = endpoint == null ? 0 : Math.max(URI.create(endpoint).getPort(), 0);
    if (port == 0 || BackendServer.port() != port) {
      BackendServer.start(port);
    }
    System.setProperty("api.endpoint", BackendServer.baseUrl());
  }

  /** Registers a device on the stand-in and returns its access token. */
  public static String register(String device) throws IOException {
    JsonObject request = new JsonObject();
    request.addProperty("device_uid", device);
    return post("register_2", request).get("token").getAsString();
  }

  /** Another user suggests a name for the number, so that the caller look-up answers with it. */
  public static void suggestName(String phone, String name) throws IOException {
    JsonObject request = new JsonObject();
    request.addProperty("ACCESS_TOKEN", register("friend-" + phone));
    request.addProperty("phone", phone);
    request.addProperty("suggested_name", name);
    post("caller_id/update_caller_id", request);
  }

  /** Reports the number as spam from the user of the token. */
  public static void reportSpam(String token, String phone) throws IOException {
    JsonObject report = new JsonObject();
    report.addProperty("ACCESS_TOKEN", token);
    report.addProperty("phone", phone);
    report.addProperty("is_spam", true);
    post("caller_id/report_spam", report);
  }

  /** Posts a request to the stand-in as another device would. */
  public static JsonObject post(String path, JsonObject body) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.endpoint") + "/" + path).openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    try (OutputStream out = connection.getOutputStream()) {
      out.write(body.toString().getBytes(StandardCharsets.UTF_8));
    }
    return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
  }
}
