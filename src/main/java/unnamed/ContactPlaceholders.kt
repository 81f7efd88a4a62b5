package unnamed

import android.content.Context
import com.bumptech.glide.request.RequestOptions
import com.dormezo.syncmeapp.R

/** Glide options that show the unknown-contact icon while a contact's photo loads and when there is none. */
object ContactPlaceholders {

    fun fallbackOptions(context: Context): RequestOptions =
        RequestOptions().placeholder(R.drawable.ic_caller_unknown_user).error(R.drawable.ic_caller_unknown_user)
}
