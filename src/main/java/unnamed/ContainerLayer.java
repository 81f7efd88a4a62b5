/*
 * Layer that draws, reports bounds and resolves key paths by delegating to an inner pz2 group
 * built from the layer model. It also has an optional kj4 transform, created only in the
 * constructor and only when z() supplies a value. Property callbacks for five wf8 keys are
 * forwarded to that transform. x() falls back to the parent ol2 when the base layer returns
 * nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public class ContainerLayer extends fi0
{
    public final ol2 drawable;

    public final pz2 contentGroup;
    @Nullable
    public kj4 transform;

    public ContainerLayer(
            lf8 lottieDrawable,
            l08 layerModel,
            ol2 parent,
            ge8 composition)
    {
        super( lottieDrawable, layerModel );
        drawable = parent;

        // The inner group model is named "__container" and is built from layerModel.o() with false
        // as its third argument.
        final lrc contentGroupModel = new lrc( "__container", layerModel.o(), false );
        contentGroup = new pz2( lottieDrawable, this, contentGroupModel, composition );
        // The group's f is called once with two empty lists before any bounds or drawing work.
        contentGroup.f( Collections.emptyList(), Collections.emptyList() );
        if ( z() != null )
        {
            transform = new kj4( this, this, z() );
        }
    }

    @Override
    public void I(
            ay7 keyPath, int depth, List<ay7> accumulator, ay7 currentPartialKeyPath)
    {
        contentGroup.c( keyPath, depth, accumulator, currentPartialKeyPath );
    }

    @Override
    public void a(RectF outBounds, Matrix parentMatrix, boolean applyParentTransform)
    {
        super.a( outBounds, parentMatrix, applyParentTransform );
        // Base bounds are computed first; the group then adds its own using the inherited matrix o
        // rather than parentMatrix.
        contentGroup.a( outBounds, o, applyParentTransform );
    }

    @CallSuper
    @Override
    public <T> void i(T property, @Nullable eg8<T> callback)
    {
        super.i( property, callback );
        // Each matching key goes to one setter on transform; when transform is null, or the key
        // matches none of the five, only super.i applies.
        if ( property == wf8.e )
        {
            if ( transform != null )
            {
                transform.b( (eg8) callback );
            }
        }
        else if ( property == wf8.J )
        {
            if ( transform != null )
            {
                transform.f( (eg8) callback );
            }
        }
        else if ( property == wf8.K )
        {
            if ( transform != null )
            {
                transform.c( (eg8) callback );
            }
        }
        else if ( property == wf8.L )
        {
            if ( transform != null )
            {
                transform.d( (eg8) callback );
            }
        }
        else if ( property == wf8.M )
        {
            if ( transform != null )
            {
                transform.g( (eg8) callback );
            }
        }
    }

    @Override
    public void u(@NonNull Canvas canvas, Matrix parentMatrix, int parentAlpha,
              @Nullable hj4 parentAlphaOverride)
    {
        // With a transform, the result of its a(...) replaces the parent's alpha override for the
        // group; otherwise the parent's override passes through unchanged.
        @Nullable final hj4 alphaOverride = transform != null
                ? transform.a( parentMatrix, parentAlpha )
                : parentAlphaOverride;
        contentGroup.d( canvas, parentMatrix, parentAlpha, alphaOverride );
    }

    @Override
    @Nullable
    public uv0 x() {
        // A value from the base layer wins; the parent drawable is asked only when it is null.
        uv0 blurMask = super.x();
        if (blurMask != null) {
            return blurMask;
        } else {
            return drawable.x();
        }
    }
}
