// Stand-in for the native-ad template view (no registry serves it): a plain container in which
// the ads stand-in (stubs/ads/Ads.kt) shows no ad.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Inflates no template layout, unlike the real template view.
 */
class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
