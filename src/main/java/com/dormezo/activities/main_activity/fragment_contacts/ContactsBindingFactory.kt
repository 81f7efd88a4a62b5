package com.dormezo.activities.main_activity.fragment_contacts

import android.view.View

import unnamed.ContactListBinding

/**
 * Reusable function object that binds an already inflated view to ContactListBinding.
 */
private object ContactsBindingFactory : (View)->ContactListBinding by ContactListBinding::bind
