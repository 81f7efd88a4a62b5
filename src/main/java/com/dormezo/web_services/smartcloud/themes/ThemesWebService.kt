/*
 * Declares a Retrofit POST to themes/list that returns the parsed theme list, for worker-thread
 * callers.
 */
package com.dormezo.web_services.smartcloud.themes

import androidx.annotation.WorkerThread
import com.dormezo.web_services.smartcloud.themes.response.DCGetThemesResponse
import retrofit2.http.POST

interface ThemesWebService {

    @WorkerThread
    @POST("themes/list")
    fun getThemes(): DCGetThemesResponse
}
