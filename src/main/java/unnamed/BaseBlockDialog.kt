package unnamed

import androidx.fragment.app.DialogFragment

/**
 * A dialog of the blocker.
 */
abstract class BaseBlockDialog : DialogFragment()
