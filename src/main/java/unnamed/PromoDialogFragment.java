package unnamed;

import com.dormezo.birthdays.ui.fragments.greetingcards.TutorialDialogFragment;
import com.dormezo.syncmeapp.R;

/**
 * The greeting-card chooser's tutorial, shown over the chooser the first time it opens.
 */
public class PromoDialogFragment extends TutorialDialogFragment {
    public static final String TAG = "tutorial";

    public PromoDialogFragment() {
        setLayoutResource(R.layout.birthdays_fragment_greeting_card_chooser_tutorial);
    }
}
