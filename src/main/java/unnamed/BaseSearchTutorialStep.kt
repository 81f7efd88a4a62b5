package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.dormezo.syncmeapp.R

/**
 * One page of the onboarding slider: a picture and the line below it, given by the subclass.
 */
abstract class BaseSearchTutorialStep : Fragment(R.layout.fragment_tutorial) {

    @DrawableRes
    abstract fun getIconRes(): Int

    @StringRes
    abstract fun getTitleRes(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.imageView).setImageResource(getIconRes())
        view.findViewById<TextView>(R.id.titleTextView).setText(getTitleRes())
    }
}
