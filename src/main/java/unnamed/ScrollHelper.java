package unnamed;

import android.view.View;

import com.dormezo.birthdays.ui.fragments.greetingcards.ViewHider;

/**
 * Hides the category bar while the card list scrolls and shows it again once the list settles.
 */
public class ScrollHelper extends ViewHider {
    public void onScrollStarted(View view) {
        hideView(view);
    }

    public void onScrollSettled(View view) {
        showView(view);
    }
}
