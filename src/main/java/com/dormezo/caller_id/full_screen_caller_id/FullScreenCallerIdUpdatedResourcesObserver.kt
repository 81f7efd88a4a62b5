/*
 * Observes the result LiveData once. On its first value, it recomputes the updated theme resources
 * on a background executor and posts them back into that same LiveData. The received value itself
 * is not used.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.dormezo.caller_id.full_screen_caller_id.IFullScreenCallerIdResourcesManager.UpdatedThemeResource
import com.dormezo.caller_id.full_screen_caller_id.theme.ThemeResource
import unnamed.BackgroundExecutors

class FullScreenCallerIdUpdatedResourcesObserver(
    private val result: MediatorLiveData<UpdatedThemeResource>,
    private val appContext: Context,
    private val themeResources: Array<ThemeResource>
) : Observer<UpdatedThemeResource> {

    override fun onChanged(value: UpdatedThemeResource) {
        // Runs off the main thread, which is why the result is delivered with postValue rather
        // than setValue.
        BackgroundExecutors.executor.execute {
            postUpdatedResources(result, appContext, themeResources)
        }
        // Detaching here means the value posted later reaches other observers but does not trigger
        // another recomputation.
        result.removeObserver(this)
    }

    companion object {
        private fun postUpdatedResources(
            data: MediatorLiveData<UpdatedThemeResource>,
            context: Context,
            resources: Array<ThemeResource>
        ) {
            data.postValue(FullScreenCallerIdResourcesManager.getUpdatedResources(context, true, *resources))
        }
    }
}
