// Stand-in for the Zendesk SDK: the error a Zendesk call reports.
package com.zendesk.service;

public interface ErrorResponse {
    String getReason();
}
