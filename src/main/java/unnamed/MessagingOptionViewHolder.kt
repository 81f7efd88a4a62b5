/*
 * Wraps an SmsOptionItemBinding in a BindingViewHolder for one option row of the SMS picker list.
 */
package unnamed

import com.dormezo.syncmeapp.databinding.SmsOptionItemBinding

internal class MessagingOptionViewHolder(binding: SmsOptionItemBinding) : BindingViewHolder<SmsOptionItemBinding>(binding)
