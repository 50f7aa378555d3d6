/*
 * Passes the toolbar's context and the AppBarConfig to AbstractAppBarListener, and overrides its
 * two setters so that title and icon updates land on this Toolbar; the icon's content description
 * is given as a string resource id.
 */
package app.appbar

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.Toolbar

/** Keeps the activity's Toolbar in step with navigation: the title and the navigation icon. */
class ToolbarAppBarListener(private val toolbar: Toolbar, configuration: AppBarConfig) :
    AbstractAppBarListener(toolbar.context, configuration) {
    override fun setTitle(title: CharSequence?) {
        toolbar.title = title
    }

    override fun setNavigationIcon(drawable: Drawable?, contentDescription: Int) {
        toolbar.navigationIcon = drawable
        toolbar.setNavigationContentDescription(contentDescription)
    }
}
