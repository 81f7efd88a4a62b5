// Stand-in for the Facebook SDK's LikeView (removed from every facebook-share release on Maven Central):
// a plain container that keeps its settings; Facebook's Like service is not reachable, so it shows no button.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.FacebookException;

public class LikeView extends FrameLayout {
    public enum ObjectType { UNKNOWN, OPEN_GRAPH, PAGE }

    public enum Style { STANDARD, BUTTON, BOX_COUNT }

    public enum HorizontalAlignment { CENTER, LEFT, RIGHT }

    public enum AuxiliaryViewPosition { BOTTOM, INLINE, TOP }

    public interface OnErrorListener {
        void onError(FacebookException error);
    }

    private String objectId;
    private ObjectType objectType = ObjectType.UNKNOWN;
    private Style style = Style.STANDARD;
    private HorizontalAlignment horizontalAlignment = HorizontalAlignment.CENTER;
    private AuxiliaryViewPosition auxiliaryViewPosition = AuxiliaryViewPosition.BOTTOM;
    private OnErrorListener onErrorListener;

    public LikeView(Context context) {
        super(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
        this.objectType = objectType;
    }

    public void setLikeViewStyle(Style style) {
        this.style = style;
    }

    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setAuxiliaryViewPosition(AuxiliaryViewPosition auxiliaryViewPosition) {
        this.auxiliaryViewPosition = auxiliaryViewPosition;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }
}
