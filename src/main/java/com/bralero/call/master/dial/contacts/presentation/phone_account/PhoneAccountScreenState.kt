/*
 * Holds the immutable UI state of the SIM chooser: whether the dialog is shown, the number being
 * called and the dialog's own state, with a hidden, empty starting value.
 */
package com.bralero.call.master.dial.contacts.presentation.phone_account

import kotlinx.collections.immutable.persistentListOf

import androidx.compose.runtime.Stable
import unnamed.ChooseSimCardState

@Stable
data class PhoneAccountScreenState(
    val isShowChooseSimCardDialog: Boolean,
    val phoneNumber: String,
    val chooseSimCardState: ChooseSimCardState,
){
    companion object {
        /**
         * Starts with the dialog hidden, an empty number and an empty persistent list of choices.
         */
        val EMPTY = PhoneAccountScreenState(
            isShowChooseSimCardDialog = false,
            phoneNumber = "",
            chooseSimCardState = ChooseSimCardState(
                persistentListOf(),
                false,
                false,
            ),
        )
    }
}
