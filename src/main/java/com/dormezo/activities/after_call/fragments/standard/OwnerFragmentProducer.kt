/*
 * A function object that returns the fragment given at construction.
 */
package com.dormezo.activities.after_call.fragments.standard

import androidx.fragment.app.Fragment

private class OwnerFragmentProducer<T>(private val fragment: T) : () -> T where T : Fragment {

  override fun invoke(): T = fragment
}
