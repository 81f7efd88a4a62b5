/*
 * Adapts the generated binding's bind call into a function value from View to that binding.
 */
package unnamed

import android.view.View
import com.dormezo.syncmeapp.databinding.FragmentFreeGiftChooserBinding

object FreeGiftChooserBindFunction : (View) -> FragmentFreeGiftChooserBinding {
    override fun invoke(view: View): FragmentFreeGiftChooserBinding {
        return FragmentFreeGiftChooserBinding.bind(view)
    }
}
