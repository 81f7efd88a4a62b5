/*
 * Wraps each email value in an EmailRow and hands the list to the base entity group to render;
 * unlike the address and phone groups, no row is flagged first in group.
 */
package com.dormezo.ui.rows.email

import android.content.Context
import android.util.AttributeSet
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.ui.rows.groups.EntitiesViewGroup
import unnamed.EmailRow

class EmailViewGroup(context: Context, attrs: AttributeSet?) : EntitiesViewGroup<EmailRow>(context, attrs) {

    fun setEmails(emails: List<MultiValueProperty<String>>?) {
        val emailRowsList = ArrayList<EmailRow>()
        val context = context
        emails?.forEach { emailAddressMultiValueProperty ->
            emailRowsList += EmailRow(context, emailAddressMultiValueProperty)
        }
        setEntities(emailRowsList)
    }
}
