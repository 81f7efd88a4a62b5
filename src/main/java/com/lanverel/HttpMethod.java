/*
 * Request kinds a service method declares through HttpRequestMethod; the executors switch on
 * these.
 */
package com.lanverel;

public enum HttpMethod {
    GET,
    POST,
    MULTIPART
}
