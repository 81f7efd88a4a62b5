package com.dormezo.activities.registration.choose_country_activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import unnamed.CountryItemBinding

/**
 * Picks a country from the list of regions that phone numbers are known for, filtered by the
 * search text. The chosen region code is returned with RESULT_OK under [EXTRA_REGION_CODE].
 */
class ChooseCountryActivity : TrackableBaseActionBarActivity(R.layout.activity_choose_country) {

    private val viewModel: CountryPickerViewModel by viewModels()

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.activity_choose_country__actionbar_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val adapter = CountriesAdapter { item -> onCountryChosen(item) }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        val progressBar = findViewById<View>(R.id.progressBar)
        viewModel.filteredCountries.observe(this) { state ->
            when (state) {
                is CountryPickerViewModel.CallScreenState.Loading -> {
                    progressBar.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
                is CountryPickerViewModel.CallScreenState.ContactItem -> {
                    progressBar.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    adapter.submit(state.items)
                }
            }
        }

        findViewById<EditText>(R.id.searchEditText).doAfterTextChanged { text ->
            viewModel.searchText.value = text?.toString()
        }
    }

    private fun onCountryChosen(item: CountryDisplayItem) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_REGION_CODE, item.regionCode))
        finish()
    }

    internal class CountriesAdapter(
        private val onClick: (CountryDisplayItem) -> Unit
    ) : RecyclerView.Adapter<CountriesAdapter.ViewHolder>() {

        private var items: List<CountryDisplayItem> = emptyList()

        init {
            setHasStableIds(true)
        }

        fun submit(newItems: List<CountryDisplayItem>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun getItemId(position: Int): Long = items[position].id

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val context = holder.binding.root.context
            holder.binding.countryText.text = item.getLocalizedName(context)
            // Flags ship as assets; a missing file only leaves the image empty.
            val flag = runCatching {
                context.assets.open("flags/" + item.flagFileName).use { Drawable.createFromStream(it, null) }
            }.getOrNull()
            holder.binding.countryImage.setImageDrawable(flag)
            holder.binding.root.setOnClickListener { onClick(item) }
        }

        class ViewHolder(val binding: CountryItemBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        const val EXTRA_REGION_CODE = "EXTRA_REGION_CODE"
    }
}
