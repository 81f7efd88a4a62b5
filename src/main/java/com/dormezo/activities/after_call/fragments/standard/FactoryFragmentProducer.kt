/*
 * Returns the fragment it was built with each time it is invoked.
 */
package com.dormezo.activities.after_call.fragments.standard

import androidx.fragment.app.Fragment

private open class FactoryFragmentProducer<T>(private val fragment: T) :
  () -> T where T : Fragment {
  override fun invoke(): T = fragment
}
