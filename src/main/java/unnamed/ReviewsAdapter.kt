/*
 * RecyclerView adapter that shows one review row per pair. Each pair holds two string resource
 * ids, title first and description second, which are set on the inflated item binding's text
 * views.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.utils.inflater
import kotlin.Pair

class ReviewsAdapter(private val reviews: List<Pair<Int, Int>>) : RecyclerView.Adapter<BindingViewHolder<ItemReviewBinding>>() {

    override fun getItemCount(): Int {
        return reviews.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemReviewBinding> {
        val inflater = parent.context.inflater
        // Passing false for attachToParent lets RecyclerView attach the view itself, while
        // inflating against the parent still applies its layout params.
        val binding = ItemReviewBinding.inflate(inflater, parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemReviewBinding>, position: Int) {
        val (title, description) = reviews[position]
        holder.binding.reviewTitle.setText(title)
        holder.binding.reviewDescription.setText(description)
    }
}
