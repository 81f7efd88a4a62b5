package com.dormezo.web_services.smartcloud.themes

import androidx.annotation.WorkerThread
import com.dormezo.web_services.smartcloud.themes.response.DCGetThemesResponse
import unnamed.ApiEndpoint

interface ThemesWebService {

    /**
     * Blocks until the response is parsed, so call it off the main thread.
     */
    @WorkerThread
    @ApiEndpoint("themes/list")
    fun getThemes(): DCGetThemesResponse
}
