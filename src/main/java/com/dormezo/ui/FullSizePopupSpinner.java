/*
 * Provides a text view that acts as a drop-down spinner: a tap inflates a full-width popup holding
 * an overlay and a list of items, and opens it below the view with grow and fade animations. The
 * chosen index lives in selectedPosition, and itemTexts holds string resource IDs that setItems
 * and setSelectedItemPosition turn into the displayed text, while a trailing arrow points up while
 * the popup shows. AnimatedPopupWindow delays the real dismissal until its collapse animation
 * ends, and the dismiss listener reports onNothingSelected when the shared itemChosen flag is
 * still false. SavedState carries the items and selection through instance state, restoring items
 * before the position.
 */
package com.dormezo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.utils.UiUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Drop down style spinner
 */
public class FullSizePopupSpinner extends AppCompatTextView {
    /**
     * -1 means no selection; any index outside itemTexts shows no text.
     */
    int selectedPosition = -1;
    /**
     * String resource IDs indexed by selectedPosition; while null, taps on the view are ignored.
     */
    int[] itemTexts;
    /**
     * Kept alongside itemTexts and saved with it in SavedState.
     */
    int[] itemIds;
    /**
     * The open or most recent popup; each tap replaces it, and no shown code sets it back to null.
     */
    AnimatedPopupWindow popup;
    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;
    private OnItemSelectedListener itemSelectedListener;
    private boolean initialized = false;

    public FullSizePopupSpinner(final Context context) {
        super(context);
        init(context);
    }

    public FullSizePopupSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FullSizePopupSpinner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /**
     * Closes any popup immediately, skipping the animated dismiss that waits for an animation end
     * action; PopupWindow still runs its dismiss listener, so onNothingSelected can fire here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (popup != null) {
            popup.dismissWithoutAnimation();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        // States not produced by onSaveInstanceState go straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;

        super.onRestoreInstanceState(savedState.getSuperState());

        // Items are restored before the position so setSelectedItemPosition can resolve the text;
        // that call also notifies the listener, so a restore reports a selection.
        setItems(savedState.itemTexts, savedState.itemIds);
        setSelectedItemPosition(savedState.selectedPosition);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        savedState.selectedPosition = selectedPosition;
        savedState.itemTexts = itemTexts;
        savedState.itemIds = itemIds;

        return savedState;
    }

    /**
     * Updates the shown text only when the current selection is a valid index into the new array,
     * otherwise the old text stays; the arrow follows the popup state, so replacing items while it
     * is open keeps it pointing up.
     */
    public void setItems(int[] itemTexts, int[] itemIds) {
        this.itemTexts = itemTexts;
        this.itemIds = itemIds;

        if (this.itemTexts != null && selectedPosition >= 0 && selectedPosition < this.itemTexts.length) {
            setText(this.itemTexts[selectedPosition]);
        }

        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, isPopupShowing() ? arrowUpDrawable : arrowDownDrawable, null);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Always stores the position and notifies the listener, even when it is out of range or
     * unchanged; e.g. position 5 with three items clears the text and reports 5 with null text and
     * the previous index. The arrow is reset to down.
     */
    public void setSelectedItemPosition(int position) {
        int oldPosition = selectedPosition;

        selectedPosition = position;
        String text = null;
        if (itemTexts != null && selectedPosition >= 0 && selectedPosition < itemTexts.length) {
            text = getResources().getString(itemTexts[selectedPosition]);
        }

        setText(text);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, arrowDownDrawable, null);

        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(this, position, text, oldPosition);
        }
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Extending PopupWindow class for providing overriding the dismiss method to hook a custom animation
     */
    static class AnimatedPopupWindow extends PopupWindow {
        /**
         * The views the closing animation acts on.
         */
        private final View overlay, itemsContainer;

        public AnimatedPopupWindow(View contentView, int width, int height, boolean focusable, View overlay, View itemsContainer) {
            super(contentView, width, height, focusable);
            this.overlay = overlay;
            this.itemsContainer = itemsContainer;
        }

        /**
         * Calls PopupWindow.dismiss directly, bypassing the animated override, for cases where the
         * popup must close at once.
         */
        public void dismissWithoutAnimation() {
            super.dismiss();
        }

        /**
         * Fades the overlay out and collapses the items container toward its top edge over 150 ms;
         * the window closes only in the overlay animator's end action, so the overlay fade, which
         * uses the default duration, decides when dismissal happens.
         */
        @Override
        public void dismiss() {
            ViewPropertyAnimator overlayAnimator = overlay.animate().alpha(0f);

            itemsContainer.setPivotY(0f);
            itemsContainer.animate().scaleY(0f).setDuration(150);
            overlayAnimator.withEndAction(this::dismissWithoutAnimation);

            overlayAnimator.start();
        }
    }

    /**
     * onNothingSelected fires when the popup closes with itemChosen still false; onItemSelected
     * receives the new and previous positions and the resolved text, which may be null.
     */
    public interface OnItemSelectedListener {
        void onNothingSelected(FullSizePopupSpinner adapterView);

        void onItemSelected(FullSizePopupSpinner adapterView, int position, String text, int oldPosition);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        private int selectedPosition = -1;
        private int[] itemTexts;
        public int[] itemIds;

        /**
         * The write order must match the Parcel constructor's read order: itemTexts,
         * selectedPosition, itemIds.
         */
        @Override
        public void writeToParcel(@NonNull final Parcel destination, final int flags) {
            super.writeToParcel(destination, flags);
            destination.writeIntArray(itemTexts);
            destination.writeInt(selectedPosition);
            destination.writeIntArray(itemIds);
        }

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        private SavedState(@NonNull Parcel in) {
            super(in);
            itemTexts = in.createIntArray();
            selectedPosition = in.readInt();
            itemIds = in.createIntArray();
        }
    }

    /**
     * Guarded by initialized so repeated calls do nothing. Sets up the arrows, the up arrow made
     * by rotating the down drawable 180 degrees, and the tap handler that builds a fresh popup
     * each time.
     */
    protected void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;

        setSaveEnabled(true);
        arrowDownDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.drop_down_menu_ic_arrow_down, null);
        arrowUpDrawable = UiUtils.rotateDrawable(arrowDownDrawable, 180);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, arrowDownDrawable, null);

        setOnClickListener(v -> {
            // Without items there is nothing to list, so the tap is ignored.
            if (itemTexts == null) {
                return;
            }

            // A popup still open from an earlier tap is closed at once so two are never shown
            // together.
            if (popup != null) {
                popup.dismissWithoutAnimation();
            }

            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(FullSizePopupSpinner.this, null, null, arrowUpDrawable, null);

            final LayoutInflater inflater = LayoutInflater.from(context);
            final View dropDownView = inflater.inflate(R.layout.spinner_drop_down_popup, null, false);
            final RecyclerView recyclerView = dropDownView.findViewById(R.id.spinner_drop_down_popup__recyclerView);
            final View overlay = dropDownView.findViewById(R.id.spinner_drop_down_popup__overlay);
            final View itemsContainer = dropDownView.findViewById(R.id.spinner_drop_down_popup__itemsContainer);

            // Starting at scale 0 with the pivot at the top makes the list grow downward over 150
            // ms, the reverse of AnimatedPopupWindow.dismiss.
            itemsContainer.setPivotY(0f);
            itemsContainer.setScaleY(0f);
            itemsContainer.animate().scaleY(1f).setDuration(150).start();

            // Full width, height wrapping the content, and focusable so the window takes input
            // focus.
            popup = new AnimatedPopupWindow(dropDownView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true, overlay, itemsContainer);
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);

            // A transparent background leaves the inflated layout's own views to draw the popup.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Passed to the adapter and read by the dismiss listener; if it is still false when
            // the popup closes, the listener is told nothing was selected.
            final AtomicBoolean itemChosen = new AtomicBoolean(false);

            // From Lollipop on, the fallback shadow view is hidden and the list gets a white
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dropDownView.findViewById(R.id.spinner_drop_down_popup__preLollipopShadow).setVisibility(GONE);
                recyclerView.setBackgroundColor(Color.WHITE);
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(new SpinnerItemsAdapter(FullSizePopupSpinner.this, inflater, recyclerView, itemChosen));

            // Tapping the overlay uses the animated dismiss, unlike the immediate close used when
            // replacing the popup or detaching.
            overlay.setOnClickListener((view) -> popup.dismiss());
            overlay.setAlpha(0f);
            overlay.animate().alpha(1f).setDuration(150).start();

            popup.setOnDismissListener(() -> {
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(FullSizePopupSpinner.this, null, null, arrowDownDrawable, null);

                if (!itemChosen.get() && itemSelectedListener != null) {
                    itemSelectedListener.onNothingSelected(FullSizePopupSpinner.this);
                }
            });

            // Window animations are turned off so only the view animations set up here run.
            popup.setAnimationStyle(0);

            // Anchored to the spinner itself with zero offsets, using Gravity.TOP.
            PopupWindowCompat.showAsDropDown(popup, v, 0, 0, Gravity.TOP);
        });
    }
}
