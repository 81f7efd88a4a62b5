package com.dormezo.activities.main_activity.fragment_contacts

import android.view.View

import unnamed.FragmentContactsBinding

/**
 * Reusable function object that binds an already inflated view to FragmentContactsBinding.
 */
private object ContactsBindingFactory : (View)->FragmentContactsBinding by FragmentContactsBinding::bind
