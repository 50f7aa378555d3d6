// Stand-in for the snowfall library view (no registry serves it): the layouts place it, the code
// never drives it, so it is a plain view that draws nothing.
package com.jetradarmobile.snowfall

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Reads none of the real view's snowflake attributes.
 */
class SnowfallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
