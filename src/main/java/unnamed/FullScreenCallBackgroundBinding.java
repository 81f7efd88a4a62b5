/*
 * View binding for the full-screen call background layout. inflate adds the layout into a parent,
 * and bind then looks up the animation view, the scale-crop image view and the texture view by ID
 * and wraps them together with the root. If any lookup fails, the resource name of the missing ID
 * is logged through Logger7 and null is returned instead of a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dormezo.caller_id.full_screen_caller_id.ScaleCropImageView;
import com.dormezo.syncmeapp.R;

public final class FullScreenCallBackgroundBinding implements ViewBinding {

    /**
     * The view that bind was called with; getRoot returns it.
     */
    @NonNull
    public final View rootView;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final ScaleCropImageView backgroundImageView;
    @NonNull
    public final TextureView textureView;

    public FullScreenCallBackgroundBinding(@NonNull View view, @NonNull LottieAnimationView lottieAnimationView, @NonNull ScaleCropImageView scaleCropImageView, @NonNull TextureView textureView) {
        this.rootView = view;
        this.animationView = lottieAnimationView;
        this.backgroundImageView = scaleCropImageView;
        this.textureView = textureView;
    }

    @NonNull
    public static FullScreenCallBackgroundBinding bind(@NonNull View view) {
        // i tracks the ID currently being looked up, so the log names the first missing view. For
        // example, if the animation view is found but the image view is not, i holds
        // R.id.backgroundImageView.
        int i = R.id.animationView;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.animationView);
        if (lottieAnimationView != null) {
            i = R.id.backgroundImageView;
            ScaleCropImageView scaleCropImageView = (ScaleCropImageView) ViewBindings.findChildViewById(view, R.id.backgroundImageView);
            if (scaleCropImageView != null) {
                i = R.id.textureView;
                TextureView textureView = (TextureView) ViewBindings.findChildViewById(view, R.id.textureView);
                if (textureView != null) {
                    return new FullScreenCallBackgroundBinding(view, lottieAnimationView, scaleCropImageView, textureView);
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        Logger7.logFormatted(message);
        return null;
    }

    @NonNull
    public static FullScreenCallBackgroundBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent is logged with the text "parent" and yields null.
        if (viewGroup == null) {
            Logger7.logFormatted("parent");
            return null;
        }
        // The two-argument inflate attaches the new views to viewGroup, so bind runs on the parent
        // itself, and the parent becomes rootView.
        layoutInflater.inflate(R.layout.full_screen_call__background, viewGroup);
        return bind(viewGroup);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
