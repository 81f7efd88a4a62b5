/*
 * Draws a round call button for a CallAction that pulses while idle and, while a finger is down,
 * grows a translucent ring whose inner edge follows how far the drag has moved from the centre. A
 * drag that reaches OuterMaxRadius fires onClick once. onChange reports each press, each move and
 * each release to the caller. Gesture handlers write the remembered press, drag and progress
 * states. Those states drive the dynaSource animation, and the Canvas reads them on every frame to
 * choose which circles to draw.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bralero.call.master.dial.contacts.R
import kotlin.math.hypot

/**
 * Draws a round call button that the user drags outward to trigger; filled hides the idle pulse
 * and, with a non-zero fadeProgress, fades every layer, while highlighted raises the drag ring's
 * alpha from 0.2 to 0.5.
 */
@Composable
fun SamsungButton(action: CallAction,
 onClick: () -> Unit = { }, filled: Boolean = false, 
                  highlighted: Boolean = false,
                  fadeProgress: Float = 0f, onChange: (isDragging: Boolean, progress: Float) -> Unit = { _, _ -> })
{
       // Exhaustive when without else: every CallAction value needs a branch here and in the two
       // colour lookups below.
       val IconIDVal = when (action) {
            CallAction.Answer -> R.drawable.ic_dialer_phone
            CallAction.Reject -> R.drawable.ic_dialer_phone_reject
       }

        val OuterCircleCol = when (action) {
            CallAction.Answer -> Color(0xFFFFFFFF)
            CallAction.Reject -> Color(0xFFFFFFFF)
        }
        val InnerCircleCol = when (action) {
            // The inner colours tint only the icon; every circle is drawn with OuterCircleCol.
            CallAction.Answer -> Color(0xFF2B914C)
            CallAction.Reject -> Color(0xFFFF0000)
        }

        // Scaled further by shadowAlphaVal and rippleAlphaVal where the shadow is drawn.
        val OutShadowColor = Color(0x40000000)

        // Samsung Sizes
        val InnerMinRadius = 31.dp;
        // Serves both as the largest ring and pulse radius and as the divisor for drag progress;
        // the 312dp Box gives a 156dp half-width, so a circle of this radius fits inside it.
        val OuterMaxRadius = 146.dp;
        val innerShadowWidth = 1.5.dp;

        // For Pulse effect ( only happens when not pressed )
        val infiniteTransition = rememberInfiniteTransition(label = "pulse")
        // Needed to turn dp into pixels for the Animatable and the pulse transition, which run
        // outside the Canvas DrawScope.
        val density = LocalDensity.current

        val OuterMaxRadiusPx = with(density) { OuterMaxRadius.toPx() }
        val InnerMinRadiusPx = with(density) { InnerMinRadius.toPx() }

        // Animate shadow alpha
        val shadowAlphaVal by animateFloatAsState(
            targetValue = 1f,
            animationSpec = tween(300),
            label = "shadowAlpha"
        )
        // mutable states
        var isPressedVal by remember { mutableStateOf(false) }
        // Set by the tap detector's onPress, so it is true from first touch until release or
        // cancel, even before the drag slop is passed.
        var isDraggingVal by remember { mutableStateOf(false) }
        // Pointer position in the Box's own coordinates. It starts at the drag-start point and
        // then adds each dragAmount, so it keeps counting after the finger leaves the Box.
        var draggedOffsetVal by remember { mutableStateOf(Offset.Zero) }
         // from inner to out {0, 1}
        var draggedProgressVal by remember { mutableFloatStateOf(0f) }
        // flag: ripple click finished
        var rippleCompletedVal by remember { mutableStateOf(false) }
        // For onRipple's alpha adaptation
        val rippleAlphaVal by remember(filled, fadeProgress) {
            // Example: filled with fadeProgress 0.25 gives (1 - 0.25) * 0.8 = 0.6. If filled is
            // false or fadeProgress is exactly 0, the value is 1, so it drops from 1 to about 0.8
            // as soon as fadeProgress leaves zero.
            derivedStateOf { if (filled && fadeProgress != 0f) (1f + (-fadeProgress)) * 0.8f else 1f }
        }

        // Outer edge of the drag ring in pixels; it starts at the inner radius so that nothing
        // shows before the first press.
        val dynaSource = remember { Animatable(InnerMinRadiusPx) }
        // A change to either key cancels the running animation and starts a new one: it grows to
        // the outer radius over 300 ms while pressed or dragging, and shrinks back over 200 ms
        // once both flags are false.
        LaunchedEffect(isPressedVal, isDraggingVal) { if (!isPressedVal && !isDraggingVal) dynaSource.animateTo( InnerMinRadiusPx, tween(200)  )
                                                        else dynaSource.animateTo( OuterMaxRadiusPx, tween(300) ) }

        // Radius and alpha share one transition and a 2000 ms period, so each pulse has fully
        // faded by the time it reaches the outer radius before it restarts small.
        val BG_circleRad by infiniteTransition.animateFloat(
            initialValue = InnerMinRadiusPx,
            targetValue = OuterMaxRadiusPx,
            animationSpec = infiniteRepeatable(
                animation = tween(2000, easing = androidx.compose.animation.core.FastOutSlowInEasing),   // spread outwards in 2 seconds
                repeatMode = RepeatMode.Restart  // Repeat from beginning
            ),
            label = "pulseRadius"
        )


                val BG_circleAlpha by infiniteTransition.animateFloat(
                    initialValue = 1f,  // Fully opaque
                    targetValue = 0f,   // Fully transparent
                    animationSpec = infiniteRepeatable(
                    animation = tween(2000, easing = LinearEasing  ),
                    repeatMode = RepeatMode.Restart
                    ),
                    label = "pulseAlpha"
                )
                // Both pointerInput blocks are keyed on Unit, so their coroutines start once and
                // do not restart on recomposition. They change the delegated states, which the
                // Canvas then reads.
                Box(
                        modifier = Modifier
                            .size(312.dp)

                            // tap
                            .pointerInput(Unit) {
                                // onPress suspends in tryAwaitRelease until the pointer is
                                // released or the gesture is cancelled. It reports (true, 0) when
                                // pressed and (false, 0) when done.
                                detectTapGestures(
                                    onPress = {
                                        isDraggingVal = true;
                                        onChange(true, 0f);      // notify parent -> drag set
                                        tryAwaitRelease();
                                        isDraggingVal = false;
                                        onChange(false, 0f);        // notify parent
                                        },
                                    onTap = {   }
                                )
                            }
                            // drag
                            .pointerInput(Unit) {
                                // Start, end and cancel all reset progress and rippleCompletedVal,
                                // so each new drag can fire onClick once more.
                                detectDragGestures(
                                    onDragStart  = {offset ->
                                            isPressedVal = true;
                                            rippleCompletedVal = false;
                                            onChange(true, 0f);              // notify parent -> drag set
                                            draggedOffsetVal = offset;
                                            draggedProgressVal = 0f
                                    },
                                    onDragEnd    = {
                                            isPressedVal = false;
                                            rippleCompletedVal = false;
                                            onChange(false, 0f);          // notify parent
                                            draggedProgressVal = 0f
                                    },
                                    onDragCancel = {
                                            isPressedVal = false;
                                            rippleCompletedVal = false;
                                            onChange(false, 0f);          // notify parent
                                            draggedProgressVal = 0f
                                    },
                                    onDrag       = {change, dragAmount ->
                                                    change.consume();
                                                    draggedOffsetVal += dragAmount;
                                                    val centerX = size.width / 2f;
                                                    val centerY = size.height / 2f;
                                                    val dist =  hypot(
                                                            draggedOffsetVal.x - centerX,
                                                            draggedOffsetVal.y - centerY
                                                    )
                                                    val yes = (dist / OuterMaxRadius.toPx()).coerceIn(0f, 1f)
                                                    draggedProgressVal = yes;

                                                    onChange(true, draggedProgressVal);        // notify parent
                                                    // drag reached the outer radius: trigger the click once
                                                    if(draggedProgressVal >= 1f && (isPressedVal || isDraggingVal) && !rippleCompletedVal){
                                                         // Latches the trigger so that further moves at or
                                                         // beyond the outer radius do not call onClick again
                                                         // within the same drag.
                                                         rippleCompletedVal = true
                                                         // Example: from the centre of the 312dp Box, a
                                                         // finger must get 146dp away (progress 1) before
                                                         // this runs, while 73dp away reports progress 0.5.
                                                         onClick() /* RIPPLE CLICK */
                                                    }

                                    }
                                )
                            }
        ) {

                // Drawing order sets the layering: pulse, drag ring, translucent inner disc,
                // shadow, and then the centre disc on top.
                Canvas(modifier = Modifier.matchParentSize()) {
                // The Canvas fills its parent, so this centre matches the one used by the drag
                // handler.
                val centerX = size.width / 2
                val centerY = size.height / 2
                val center = Offset(centerX, centerY)

                // Pulse
                if ( !isPressedVal && !isDraggingVal && !filled ) {
                        // The outer pulse ripple effect (only when not pressed)
                drawCircle(
                    color = OuterCircleCol,
                    radius = BG_circleRad,
                    center = center,
                    alpha = BG_circleAlpha * rippleAlphaVal
                )
                 }


                    // Interactive effect , when pressed
                    if ( isPressedVal  || isDraggingVal ) {
                        // 1. Draw the outer ripple circle
                        // Start: Initial Inner Circle, end point @ InnerMax
                        val r1 = InnerMinRadius.toPx()
                        // Inner edge of the ring: v = r1 + (r2 - r1) * progress.
                        val r2 = OuterMaxRadius.toPx()
                        // Example: at progress 0.5, v = 31 + 115 * 0.5 = 88.5dp.
                        val v = r1 + (r2-r1) * draggedProgressVal

                        // A Stroke is centred on its radius, so radius (dyna + v) / 2 with width
                        // dyna - v covers the band from v to dyna. With dyna at 146dp and v at
                        // 88.5dp, the band spans 88.5 to 146dp; at progress 1 its width is 0.
                        drawCircle(
                                color = OuterCircleCol,
                                radius = (dynaSource.value + v) / 2,
                                center = center,
                                alpha = rippleAlphaVal * ( if ( highlighted ) 0.5f else 0.2f ),
                                style = Stroke(width = (dynaSource.value - v))  // Gradually increasing inner radius
                        )

                        // 2. Draw the actual circle {inner}
                        drawCircle(
                                color = OuterCircleCol,
                                radius = InnerMinRadius.toPx(),
                                center = center,
                                alpha = rippleAlphaVal * 0.9f
                        )
                }

                // Shadow layer (always present, slightly larger)  {static}
                val strokeWidth = innerShadowWidth.toPx()
                // Drawn 1.5dp larger than the centre disc and before it, so only a thin dark rim
                // stays visible around the disc.
                drawCircle(
                    color = OutShadowColor.copy(alpha = OutShadowColor.alpha * shadowAlphaVal * rippleAlphaVal),
                    radius = InnerMinRadius.toPx() + strokeWidth,
                    center = center
                )

                // Center circle
                drawCircle(
                    color = OuterCircleCol,
                    radius = InnerMinRadius.toPx(),
                    center = center,
                    alpha = (if (!isPressedVal && !isDraggingVal) 1f else 0.9f) * rippleAlphaVal
                )
            }

                // Placed in the Box after the Canvas, so it draws above all the circles; its alpha
                // follows rippleAlphaVal so it fades together with them.
                Icon(
                    painter = painterResource(IconIDVal),
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp)
                        .align(Alignment.Center),
                    tint = InnerCircleCol.copy(alpha=rippleAlphaVal),
                )
        }
    }
