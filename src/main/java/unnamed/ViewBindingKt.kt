/*
 * Helpers that install a ViewBinding's root view as the content of a dialog, an activity or an
 * alert-dialog builder, and that build a fragment binding delegate.
 */
package unnamed

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun Dialog.setContentViewBinding(binding: ViewBinding) {
    setContentView(binding.root)
}

fun AppCompatActivity.setContentViewBinding(binding: ViewBinding) {
    setContentView(binding.root)
}

/**
 * Returns the builder from setView, so further builder calls can be chained.
 */
fun AlertDialog.Builder.setBuilderBinding(binding: ViewBinding): AlertDialog.Builder = setView(binding.root)

fun <T : ViewBinding> Fragment.fragmentViewBinding(viewBindingFactory: (View) -> T) =
    ViewBindingDelegate(this, viewBindingFactory)
