/*
 * Exposes two string resource ids as Java static fields, used as content descriptions for the
 * navigation icon.
 */
package app.appbar

import com.aldavex.lawofattraction.R

/** Content descriptions of the navigation icon: START as the up arrow, END as the drawer icon. */
object ArrowPosition {
    @JvmField val START = R.string.appbar_navigate_up
    @JvmField val END = R.string.appbar_open_drawer
}
