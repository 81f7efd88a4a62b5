// Stand-in for the material-menu library (com.balysv.materialmenu, not served by Maven Central): a view showing
// the menu icon (MaterialMenuDrawable) in the state the app sets.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialMenuView extends ImageView {

    private final MaterialMenuDrawable drawable = new MaterialMenuDrawable(Color.BLACK);

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(drawable);
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        drawable.setIconState(state);
    }
}
