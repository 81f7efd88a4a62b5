package unnamed

/**
 * Holds one option row. The dialog attaches the row's click listener when it creates the holder.
 */
class MessagingOptionViewHolder(binding: SmsOptionItemBinding) : BindingViewHolder<SmsOptionItemBinding>(binding)
