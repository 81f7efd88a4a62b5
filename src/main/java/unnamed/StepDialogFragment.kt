/*
 * Runs a multi-step dialog whose steps a subclass supplies in buildSteps. Each step's content view
 * is added to one ViewFlipper in list order, and the flipper is advanced to currentStep before the
 * buttons are wired. The positive button moves to the next step only when that step's validator
 * passes or is absent, and it dismisses past the last step. The negative button runs its
 * validator, ignores the result and dismisses. The dialog is also dismissed whenever the fragment
 * stops.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.dormezo.syncmeapp.databinding.StepDialogBinding

abstract class StepDialogFragment : BaseDialogFragment() {

	companion object {

		@JvmField
		val className: String = StepDialogFragment::class.java.canonicalName
	}

	val steps: ArrayList<Step> = ArrayList()
	/**
	 * Zero-based position in steps; a subclass can set it before the dialog is created to open on
	 * a later step.
	 */
	protected var currentStep = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        buildSteps(steps)

        val dialogBinding = StepDialogBinding.inflate(layoutInflater)
        var step: Step
        // Keyed by list position; a lookup past the end returns null, which is how the click
        // handler detects the end.
        val stepsArray = SparseArray<Step>()

        // add view in view flipper
        for ((index, _step) in steps.withIndex()) {

            step = _step
            dialogBinding.flipper.addView(step.contentView)
            stepsArray.put(index, step)
        }

        val alertDialog = AlertDialog.Builder(requireActivity())
            .setView(dialogBinding.root)
            .setTitle(stepsArray[currentStep].titleResId)
            .show()

        step = stepsArray[currentStep]

        dialogBinding.positiveButton.text = getString(step.positiveButton.buttonTextResId)
        dialogBinding.negativeButton.text = getString(step.negativeButton.buttonTextResId)

        // The flipper starts on its first child, so currentStep calls align it. For example,
        // currentStep 2 means two showNext calls, which shows the third view.
        for (i in 0 until currentStep) {
            dialogBinding.flipper.showNext()
        }

        dialogBinding.positiveButton.setOnClickListener {

            val currentStep = stepsArray[this.currentStep]

            // A null operation gives null, and null != false is true, so a step without a
            // validator always counts as valid.
            val isValid = currentStep.positiveButton.operation?.validate() != false
            if (!isValid) {
                return@setOnClickListener
            }

            dialogBinding.flipper.showNext()

            // Advances from the Step's own index field, so each Step's index must equal its
            // position in steps. With three steps, index 2 gives 3, and stepsArray[3] is null, so
            // the dialog dismisses.
            val nextIndex = currentStep.index + 1
            this.currentStep = nextIndex

            val nextStep = stepsArray[nextIndex]
            if(nextStep != null) {

                dialogBinding.positiveButton.text = getString(nextStep.positiveButton.buttonTextResId)
                dialogBinding.negativeButton.text = getString(nextStep.negativeButton.buttonTextResId)

                this.currentStep = nextIndex
            } else {
                dismiss()
            }
        }

        dialogBinding.negativeButton.setOnClickListener {

            val currentStep = stepsArray[this.currentStep]

            // The result is discarded; the dialog is dismissed whether validation passes or fails.
            currentStep.negativeButton.operation?.validate()

            dismiss()
        }

        return alertDialog
    }

	override fun onStop() {
		super.onStop()
		// dismissAllowingStateLoss does not throw if the state was already saved, so the dialog
		// never survives a stop.
		dismissAllowingStateLoss()
	}


	abstract fun buildSteps(steps: ArrayList<Step>)


	class Step(val positiveButton: StepButton,
			   val negativeButton: StepButton,
			   val contentView: View,
			   @StringRes val titleResId: Int,
			   val index: Int) {
		// With a null operation, the positive button always advances and the negative button only
		// dismisses.
		class StepButton(@StringRes val buttonTextResId: Int, val operation: StepValidator?)

		interface StepValidator {
            fun validate() : Boolean
        }
	}
}
