/*
 * Binding for a recording time-title item whose layout is a single AppCompatTextView, so that one
 * view is both the root and the title. inflate creates it unattached, adds it to the parent when
 * asked, then wraps it through bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dormezo.syncmeapp.R;

public final class TimeTitleItemBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView first;
    @NonNull
    public final AppCompatTextView titleView;

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return this.first;
    }

    @NonNull
    public static TimeTitleItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_phone_call_recording_time_title_item, viewGroup, false);
        // Needs a non-null viewGroup when z is true.
        if (z) viewGroup.addView(inflate);
        return bind(inflate);
    }

    @NonNull
    public static TimeTitleItemBinding bind(@NonNull View view) {
        if (view != null) {
            // No child lookup is needed; the cast requires the root to be an AppCompatTextView and
            // otherwise throws ClassCastException.
            AppCompatTextView appCompatTextView = (AppCompatTextView) view;
            // The same view fills both fields, so first and titleView always refer to one object.
            return new TimeTitleItemBinding(appCompatTextView, appCompatTextView);
        }
        // Reached only for a null view; it logs the parameter name and returns null.
        Log2.error("rootView");
        return null;
    }

    public TimeTitleItemBinding(@NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2) {
        this.first = appCompatTextView;
        this.titleView = appCompatTextView2;
    }
}
