package unnamed

import android.content.Context

abstract class BaseAdLoader(private val context: Context) : AdViewWrapper {

    fun getContext(): Context = context

    /**
     * States an ad can be in: idle, loading, failed, loaded, shown or clicked.
     */
    internal enum class State2 {
        Idle,
        Loading,
        Failed,
        Loaded,
        Shown,
        Clicked
    }
}
