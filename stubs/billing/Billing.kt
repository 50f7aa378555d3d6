// Stand-in for the store's billing library (no store here): nothing is ever bought, so it answers
// unpaid. Only a test's own call to setPaidForTest may make it answer paid.
package billing

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting

object Billing {
    private var paid = false

    @VisibleForTesting @JvmStatic fun setPaidForTest(value: Boolean) {
        paid = value
    }

    /** Whether the premium purchase is owned. */
    @JvmStatic fun isPaid(context: Context): Boolean = paid

    /** Runs the purchase flow and tells its outcome: without a store, the purchase is not made. */
    @JvmStatic fun purchase(activity: Activity, onResult: (Boolean) -> Unit) = onResult(paid)
}
