/*
 * A destination counts as top level exactly when its id is in the given set; the optional openable
 * layout is handed back unchanged to whoever asks for it.
 */
package app.appbar

import android.view.ViewGroup
import androidx.navigation.NavDestination

/**
 * Which destinations are top level (no navigation icon) and the layout the navigation icon opens,
 * if any.
 */
class AppBarConfig(
    private val topLevelDestinationIds: Set<Int>,
    private val openableLayout: ViewGroup? = null
) {
    fun getOpenableLayout(): ViewGroup? = openableLayout

    fun isTopLevelDestination(destination: NavDestination): Boolean =
        destination.id in topLevelDestinationIds
}
