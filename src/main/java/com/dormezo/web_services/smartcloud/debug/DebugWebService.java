/*
 * Service interface for confirming a debug upload. Its annotations give the base endpoint, the
 * POST method and the relative path, and the file name is sent as a form parameter. Callers must
 * run it off the main thread.
 */
package com.dormezo.web_services.smartcloud.debug;

import androidx.annotation.WorkerThread;

import com.dormezo.web_services.responses.BaseDCResponse;
import com.lanverel.annotations.EndPoint;
import com.lanverel.annotations.FormParam;
import com.lanverel.annotations.HttpRequestMethod;
import com.lanverel.annotations.Path;

import com.lanverel.HttpMethod;

@EndPoint("https://api.app.example/api")
public interface DebugWebService {

  @HttpRequestMethod(HttpMethod.POST)
  @Path("html_debug/confirm_upload")
  @WorkerThread
  BaseDCResponse confirmUpload(@FormParam("file_name") String fileName) throws Exception;

}
