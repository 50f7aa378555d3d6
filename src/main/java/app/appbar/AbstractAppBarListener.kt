/*
 * Updates an app bar's title and navigation icon each time a NavController reports a new
 * destination, and leaves the drawing to subclasses through the two abstract hooks.
 * onDestinationChanged skips graph nodes, sets the title from the destination's filled-in label,
 * and for destinations the configuration does not treat as top level shows a DrawerArrowDrawable
 * through animateArrow. The drawable and its running animator are kept across calls, so the first
 * call creates the arrow without animating and later calls animate from its current progress.
 */
package app.appbar

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import java.lang.ref.WeakReference

/**
 * An abstract implementation of the {@link OnDestinationChangedListener} which sets up your
 * action bar to work with a {@link NavController}. If you use a UI library other
 * than the <code>android.widget.Toolbar</code> class, you can simply override
 * {@link #setTitle(CharSequence)} and {@link #setNavigationIcon(Drawable, int)}.
 */
public abstract class AbstractAppBarListener(
    private val context: Context,
    private val configuration: AppBarConfig
) : OnDestinationChangedListener {
    private val openableLayoutRef: WeakReference<Any?>? = null
    private var arrowDrawable: DrawerArrowDrawable? = null
    /**
     * Holds the last progress animation so that a new one can cancel it before starting.
     */
    private var animator: ValueAnimator? = null

    init {
        configuration.getOpenableLayout()
    }

    protected abstract fun setTitle(title: CharSequence?)
    protected abstract fun setNavigationIcon(drawable: Drawable?, contentDescription: Int)

    private fun animateArrow(showAsDrawerIndicator: Boolean) {
        val animate: Boolean
        val arrow: DrawerArrowDrawable
        var start = 0f
        var end = 0f
        val current = arrowDrawable
        if (current != null) {
            arrow = current
            animate = true
        } else {
            arrow = DrawerArrowDrawable(context)
            arrowDrawable = arrow
            animate = false
        }
        setNavigationIcon(
            arrow,
            if (showAsDrawerIndicator) ArrowPosition.END else ArrowPosition.START
        )
        // Target progress is 0 when showAsDrawerIndicator is true, 1 otherwise.
        end = if (showAsDrawerIndicator) 0f else 1f
        // Only an arrow reused from an earlier call animates; a newly created one jumps straight
        // to end, so the first non-top-level destination sets progress 1 with no animation.
        if (animate) {
            start = arrow.progress
            // Cancelling first stops an older animation from still driving "progress" toward its
            // own target while the new one runs.
            animator?.cancel()
            val objectAnimator = ObjectAnimator.ofFloat(arrow, "progress", start, end)
            animator = objectAnimator
            objectAnimator.start()
        } else {
            arrow.progress = end
        }
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // A graph node only groups other destinations, so it changes neither the title nor the
        // icon.
        if (destination is NavGraph) {
            return
        }
        if (openableLayoutRef != null) {
            controller.removeOnDestinationChangedListener(this)
            return
        }
        // fillInLabel substitutes argument values into the label; a null result leaves the
        // previous title in place.
        val label = destination.fillInLabel(context, arguments)
        if (label != null) {
            setTitle(label)
        }
        if (configuration.isTopLevelDestination(destination)) {
            // Top-level destinations clear the icon and pass 0 for the content description.
            setNavigationIcon(null, 0)
        } else {
            animateArrow(false)
        }
    }
}
