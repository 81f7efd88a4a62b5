package unnamed

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the promo bottom sheets: on attach it injects the sheet's members from the fragment
 * component of its activity, the way the Hilt bases of the other fragments do.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (injected) return
        injected = true
        val component = ComponentManager(this).generatedComponent()
        when (this) {
            is DefaultDialerPromo -> (component as DefaultDialerPromo_GeneratedInjector).injectDefaultDialerPromo(this)
            is PromoBottomSheetDialog -> (component as PromoBottomSheetDialog_GeneratedInjector).injectPromoBottomSheetDialog(this)
            is PremiumPromoDialog -> (component as PremiumPromoDialog_GeneratedInjector).injectPremiumPromoDialog(this)
        }
    }
}
