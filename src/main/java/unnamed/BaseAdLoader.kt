/*
 * Base for ad loaders that keeps a Context and defines the State2 values Idle through Clicked.
 */
package unnamed

import android.content.Context

abstract class BaseAdLoader(val context: Context) : AdViewWrapper {

    enum class State2 {
        Idle,
        Loading,
        Failed,
        Loaded,
        Shown,
        Clicked
    }
}
