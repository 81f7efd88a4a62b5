/*
 * Shows the purchased unlimited plan screen. On view creation it binds the layout, wires the back
 * button and attaches a vertical list. It then fills the list with feature rows built from
 * FeatureListAdapter.items, adding one of them only when the unlimited billing flag is on.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dormezo.syncmeapp.R

class PurchasedUnlimitedPlanFragment : BaseFragment2(R.layout.fragment_purchased_unlimited_plan) {

    private val adapter = FeatureListAdapter()
    lateinit var binding: FragmentPurchasedUnlimitedPlanBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding must be set first, since the setup calls below all read it.
        binding = FragmentPurchasedUnlimitedPlanBinding.bind(view)
        setupClickListeners()
        setupRecyclerView()
        refreshItems()
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        // Back closes the whole hosting activity, not just this fragment.
        requireActivity().finish()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The this@ label picks the fragment's adapter; inside apply, a bare adapter would
            // name the RecyclerView's own property.
            adapter = this@PurchasedUnlimitedPlanFragment.adapter
        }
    }

    fun refreshItems() {
        adapter.submitList(buildItems())
    }

    fun buildItems(): List<FeatureListItem> {
        return buildList {
            add(FeatureListAdapter.items.firstFeature())
            add(FeatureListAdapter.items.thirdFeature())
            // With the flag off the list has two rows, first then third; with it on, the
            // second-feature row is appended last, giving three.
            if (FeatureFlags.BillingEntitlementsInstance.isUnlimitedEnabled()) {
                add(FeatureListAdapter.items.secondFeature())
            }
        }
    }

}
