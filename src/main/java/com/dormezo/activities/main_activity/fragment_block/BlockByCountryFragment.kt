package com.dormezo.activities.main_activity.fragment_block

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dormezo.activities.registration.choose_country_activity.ChooseCountryActivity
import com.dormezo.activities.registration.choose_country_activity.CountryDisplayItem
import kotlinx.coroutines.launch
import unnamed.FragmentBlockByCountryBinding
import unnamed.TextUtils3

/**
 * The countries page of the parent BlockNumberSeriesDialogFragment: lists the countries the dialog
 * loaded, by display name, with the country picker's adapter, and passes the tapped one to the
 * dialog's listener.
 */
class BlockByCountryFragment : Fragment() {
    private var _binding: FragmentBlockByCountryBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val adapter = ChooseCountryActivity.CountriesAdapter(::onCountryClicked)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBlockByCountryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.countriesRecyclerView.adapter = adapter
        val parent = parentFragment as? BlockNumberSeriesDialogFragment ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            parent.countriesState.collect { countryNames ->
                adapter.submit(countryNames.entries
                    .sortedWith { e1, e2 -> TextUtils3.collate(e1.value, e2.value, false) }
                    .map { it.key })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onCountryClicked(item: CountryDisplayItem) {
        (parentFragment as? BlockNumberSeriesDialogFragment)?.listener?.onCountrySelected(item)
    }

    companion object {
        fun newInstance() = BlockByCountryFragment()
    }
}
