/*
 * Wraps AfterCallBinding.bind as a function from a root view to its binding.
 */
package com.dormezo.activities.after_call.fragments.standard

import android.view.View
import unnamed.AfterCallBinding

private object BindingFactory : (View) -> AfterCallBinding {
  override fun invoke(view: View) = AfterCallBinding.bind(view)
}
