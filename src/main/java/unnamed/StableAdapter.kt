package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** Called with an item's view, the item and its position when the user taps the item. */
fun interface BindingFunction<T> {
    fun invoke(view: View, item: T, position: Int)
}

/**
 * Adapter over a fixed list whose ids are the positions. Each row inflates [layoutId] into a
 * holder of [holderClass] (a class with a constructor taking the row view), shows its item and
 * hands taps to [onItemClick].
 */
class StableAdapter<T : StableAdapter.Item>(
    private val items: List<T>,
    private val holderClass: Class<out RecyclerView.ViewHolder>,
    @LayoutRes private val layoutId: Int,
    private val onItemClick: BindingFunction<T>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** An item that shows itself in its row view. */
    interface Item {
        fun bind(view: View)
    }

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val constructor = holderClass.getDeclaredConstructor(View::class.java)
        constructor.isAccessible = true
        val holder = constructor.newInstance(view)
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClick.invoke(it, items[position], position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].bind(holder.itemView)
    }
}
