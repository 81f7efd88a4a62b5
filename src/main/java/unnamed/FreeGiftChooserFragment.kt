/*
 * Lists four fixed gift offers and lets the user claim one. A tap starts a 30-day gift grant in
 * the background when the product maps to a semantic product. It then shows the granted dialog,
 * tracks analytics and clears the banner-click preference. The hasGrantedGift flag makes later
 * taps do nothing. It is saved with the instance state and restored in onViewCreated under the
 * same key.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.GiftAction
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.launchIo
import unnamed.FreeGiftLauncher.GiftOffer
import javax.inject.Inject

@SuppressLint("UseRequireInsteadOfGet")
class FreeGiftChooserFragment : BaseLayoutFragment(R.layout.fragment_free_gift_chooser)  {

    companion object

    private val binding by fragmentViewBinding(FreeGiftChooserBindFunction)

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var purchaseManager: BillingService

    /**
     * The array order sets the list order. The adapter reads offers by position for both binding
     * and clicks.
     */
    private val offers = arrayOf(
        GiftOffer.FullScreenTheme,
        GiftOffer.MergeDuplicates,
        GiftOffer.AutomaticBackup,
        GiftOffer.NoAds,
    )

    /**
     * Set to true after the first successful tap. It is written in onSaveInstanceState and read
     * back in onViewCreated, so one claim still blocks taps after the fragment is recreated.
     */
    private var hasGrantedGift = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("SAVED_STATE_HAS_GRANTED_GIFT", hasGrantedGift)
    }

    override fun onStart() {
        super.onStart()

        activity!!.setTitle(R.string.fragment_free_gift_chooser__title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bundle is null on first creation, so the flag starts as false.
        hasGrantedGift = savedInstanceState?.getBoolean("SAVED_STATE_HAS_GRANTED_GIFT") ?: false

        // The adapter has no data of its own. Its item count is always the size of offers, which
        // is four.
        binding.offersList.adapter = object : RecyclerView.Adapter<BindingViewHolder<FreeGiftItemBinding>>() {
            override fun getItemCount(): Int {
                return offers.size
            }

            override fun onBindViewHolder(holder: BindingViewHolder<FreeGiftItemBinding>, position: Int) {
                val offer = offers[position]
                holder.binding.icon.setImageResource(offer.imageResId)
                holder.binding.title.setText(offer.titleResId)
                holder.binding.subtitle.setText(offer.subTitleResId)
                holder.binding.oldPrice.setText(offer.oldPrice)
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int,
            ): BindingViewHolder<FreeGiftItemBinding> {
                val binding = FreeGiftItemBinding.inflate(layoutInflater, parent, false)

                binding.oldPrice.apply {
                    // The strike-through flag is set once for each new holder, so recycled rows
                    // keep it without work in onBindViewHolder.
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }

                val holder = BindingViewHolder(binding)

                // The listener is attached once per holder. It looks up the holder's current
                // position at click time, so a recycled holder maps to the offer it now shows.
                binding.root.setOnClickListener {
                    if (hasGrantedGift) {
                        return@setOnClickListener
                    }

                    val offer = offers[holder.bindingAdapterPosition]

                    val product = offer.product

                    FireBaseAnalytics.trackFreeGiftViaSmsEvent(
                        FireBaseAnalytics.FreeGiftViaSmsEvent.USER_SELECTED_FREE_GIFT,
                        product.productId,
                    )

                    // If the product id maps to no semantic product, no grant is started. The
                    // dialog, analytics and flag updates below still run.
                    val semantic = BillingProduct.toSemanticProduct(product.productId)
                    Logger.log {
                        "PURCHASE_QA gift grant [free gift via SMS]: product=$semantic, action=${GiftAction.FREE_GIFT_VIA_SMS}, durationDays=30"
                    }
                    if (semantic != null) {
                        // The dialog and analytics below do not wait for this grant. Any Throwable
                        // from grantGift is logged under the purchase tag and not shown to the
                        // user.
                        viewLifecycleOwner.lifecycleScope.launchIo {
                            try {
                                purchaseManager.grantGift(
                                    semantic,
                                    GiftAction.FREE_GIFT_VIA_SMS,
                                    30,
                                )
                            } catch (t: Throwable) {
                                logException(
                                    LogTag.PURCHASE,
                                    { "grant_gift [free gift via SMS] failed for product=$semantic" },
                                    t,
                                )
                            }
                        }
                    }

                    val dialog = FreeGiftGrantedDialog()
                        .withGift(offer)

                    dialog.showInManager(childFragmentManager)

                    analytics.track(
                        EventToProvider.free_gift_success,
                    )
                    // The conversion event is sent only when the banner-click preference was set.
                    // The flag is cleared right after, so one banner click counts for at most one
                    // conversion.
                    if (PrefsStore.callHistoryFreeGiftBannerClicked) {
                        analytics.track(
                            EventToProvider.call_history_banner_converted, mapOf(
                                "banner_type" to "free_gift",
                                "conversion_type" to "gift_claimed",
                                "sub_screen_name" to "call_history",
                                "product_id" to product.productId,
                            )
                        )
                    }
                    PrefsStore.callHistoryFreeGiftBannerClicked = false

                    // This is set last, after the dialog and analytics, so any later tap on any
                    // row returns at the check above.
                    hasGrantedGift = true
                }

                return holder
            }
        }
    }
}
