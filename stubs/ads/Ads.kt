// Stand-in for the ad network SDK (no ad service here): the interstitial, banner and native-ad
// calls show nothing and let the app run on. It only counts the interstitials asked for.
package ads

import android.app.Activity
import android.view.ViewGroup
import com.google.android.ads.nativetemplates.TemplateView

object Ads {
    /** How many interstitials the app asked to show in this process. */
    @JvmStatic var interstitialRequests = 0

    @JvmStatic fun showInterstitial(activity: Activity) {
        interstitialRequests++
    }

    /** A banner in this container: none is shown. */
    @JvmStatic fun loadBanner(container: ViewGroup) {}

    /** A native ad in this template: none is shown. */
    @JvmStatic fun loadNative(template: TemplateView) {}
}
