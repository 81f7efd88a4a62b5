/*
 * Builds the path of an animated rounded rectangle for Lottie rendering. The position, size and
 * corner-radius animations are added to the layer and report back through onValueChanged, which
 * marks the cached path stale and invalidates the drawable. getPath rebuilds only when the path is
 * stale. setContents picks up sibling contents: simultaneous trim paths are merged into the
 * finished outline, and a rounded-corners content supplies a fallback radius.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import java.util.List;

public class RoundedRectangleContent implements Animation2.AnimationListener, CombinedInteractionListener, PathContent {
    public final Path path = new Path();
    public final RectF rect = new RectF();
    public final String name;
    public final LottieDrawable lottieDrawable;
    public final boolean hidden;
    public final Animation2<?, PointF> positionAnimation;
    public final Animation2<?, PointF> sizeAnimation;
    public final Animation2<?, Float> roundnessAnimation;
    public final PathCombiner pathCombiner = new PathCombiner();

    /**
     * Set by setContents from a RoundedCornersContent; consulted only when the rectangle's own
     * radius is zero.
     */
    @Nullable
    public Animation2<Float, Float> cornerRadiusAnimation = null;

    /**
     * Cache flag for path. markDirty clears it, and each rebuild sets it, including the empty
     * rebuild for a hidden shape.
     */
    public boolean pathValid;

    public RoundedRectangleContent(LottieDrawable lottieDrawable, BaseLayer layer, RectangleShape rectangleShape) {
        name = rectangleShape.getName();
        hidden = rectangleShape.isHidden();
        this.lottieDrawable = lottieDrawable;
        positionAnimation = rectangleShape.getPosition().createAnimation();
        sizeAnimation = rectangleShape.getSize().createAnimation();
        roundnessAnimation = rectangleShape.getCornerRadius().createAnimation();

        layer.addAnimation(positionAnimation);
        layer.addAnimation(sizeAnimation);
        layer.addAnimation(roundnessAnimation);

        positionAnimation.addUpdateListener(this);
        sizeAnimation.addUpdateListener(this);
        roundnessAnimation.addUpdateListener(this);
    }

    private void markDirty() {
        pathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        KeyPathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void onValueChanged() {
        markDirty();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only the contents before this one are scanned. If several RoundedCornersContent entries
        // appear, the last one wins.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent &&
                    ((TrimPathContent) content).getType() == TrimType.Kind.SIMULTANEOUSLY) {
                TrimPathContent trimPath = (TrimPathContent) content;
                pathCombiner.addTrimPath(trimPath);
                trimPath.addListener(this);
            } else if (content instanceof RoundedCornersContent) {
                cornerRadiusAnimation = ((RoundedCornersContent) content).getRoundedCorners();
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (pathValid) {
            return path;
        }
        path.reset();

        // A hidden rectangle yields an empty path, still cached, so later calls skip the reset.
        if (hidden) {
            pathValid = true;
            return path;
        }
        PointF size = sizeAnimation.getValue();
        float halfWidth = size.x / 2f;
        float halfHeight = size.y / 2f;
        // A null roundness animation means square corners.
        float radius = roundnessAnimation == null ? 0f : ((FloatAnimation) roundnessAnimation).getFloatValue();

        // Example: a 100x40 size with radius 0 and a rounded-corners value of 30 gives min(30,
        // min(50, 20)) = 20.
        if (radius == 0f && cornerRadiusAnimation != null) {
            float cornerRadius = cornerRadiusAnimation.getValue();
            radius = Math.min(cornerRadius, Math.min(halfWidth, halfHeight));
        }
        // Radius is capped at half the shorter side so opposite arcs cannot overlap; a 100x40
        // rectangle with radius 25 ends up with 20.
        float maxRadius = Math.min(halfWidth, halfHeight);
        if (radius > maxRadius) {
            radius = maxRadius;
        }

        PointF position = positionAnimation.getValue();
        // position is the center. Drawing starts on the right edge just below the top-right corner
        // and runs clockwise on screen (y down): right edge, bottom-right arc, bottom edge,
        // bottom-left arc, and so on.
        path.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
        path.lineTo(position.x + halfWidth, (position.y + halfHeight) - radius);
        if (radius > 0) {
            // Each corner arc sits in a square of side 2*radius at that corner and sweeps 90
            // degrees from the given start angle. With forceMoveTo false, the arc joins the
            // preceding line.
            rect.set(position.x + halfWidth - 2 * radius, position.y + halfHeight - 2 * radius,
                    position.x + halfWidth, position.y + halfHeight);
            path.arcTo(rect, 0, 90, false);
        }
        path.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
        if (radius > 0) {
            rect.set(position.x - halfWidth, position.y + halfHeight - 2 * radius,
                    position.x - halfWidth + 2 * radius, position.y + halfHeight);
            path.arcTo(rect, 90, 90, false);
        }
        path.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
        if (radius > 0) {
            rect.set(position.x - halfWidth, position.y - halfHeight,
                    position.x - halfWidth + 2 * radius, position.y - halfHeight + 2 * radius);
            path.arcTo(rect, 180, 90, false);
        }
        path.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
        if (radius > 0) {
            rect.set(position.x + halfWidth - 2 * radius, position.y - halfHeight,
                    position.x + halfWidth, position.y - halfHeight + 2 * radius);
            path.arcTo(rect, 270, 90, false);
        }
        // close() joins the last arc back to the start point. Trim paths are applied only once the
        // full outline exists.
        path.close();
        pathCombiner.apply(path);

        pathValid = true;
        return path;
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueCallback<T> callback) {
        // Properties are matched by identity; any other property is silently ignored.
        if (property == LottieProperty.RECTANGLE_SIZE) {
            sizeAnimation.setValueCallback((ValueCallback<PointF>) callback);
        } else if (property == LottieProperty.POSITION) {
            positionAnimation.setValueCallback((ValueCallback<PointF>) callback);
        } else if (property == LottieProperty.CORNER_RADIUS) {
            roundnessAnimation.setValueCallback((ValueCallback<Float>) callback);
        }
    }
}
