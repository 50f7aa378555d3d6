/*
 * Animates a zodiac icon by cycling through blurred sign drawables, then settles on the sign for
 * the date that was picked. While less than INTERVAL has passed since start, the task posts itself
 * again every 50 ms and moves the shared sign counter forward one step each frame. The start value
 * must be set before the first post.
 */
package com.aldavex.lawofattraction

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Handler

import kotlin.jvm.internal.Ref

// Custom Runnable to handle the repeating logic
class SignCycleTask(
    private val start: Ref.LongRef,
    private val fragment: MenuFragment,
    private val sign: Ref.IntRef,
    private val handler: Handler
) : Runnable {
    override fun run() {
        val elapsed = System.currentTimeMillis() - start.element

        // With 700 ms and a 50 ms delay, this gives about 14 frames, fewer if decoding or blurring
        // takes longer.
        if (elapsed < INTERVAL) {
            val imageResId = fragment.resources.getIdentifier(
                "signo${sign.element}",
                "drawable",
                fragment.activity?.packageName
            )
            val originalBitmap = BitmapFactory.decodeResource(fragment.resources, imageResId)
            val blurredBitmap = BlurUtil.blur(fragment.activity, originalBitmap, 10f)

            MenuFragment.bindingOf(fragment).iconTwelfth.setImageDrawable(BitmapDrawable(fragment.resources, blurredBitmap))
            // The counter wraps from 12 back to 1, for example 12 % 12 + 1 = 1 and 5 % 12 + 1 = 6.
            sign.element = sign.element % 12 + 1

            handler.postDelayed(this, 50)
        } else {
            // DatePicker months start at zero, so adding 1 gives 1 to 12.
            val finalSignIndex = fragment.zodiacSign(
                MenuFragment.bindingOf(fragment).datePicker.dayOfMonth, MenuFragment.bindingOf(fragment).datePicker.month + 1
            )

            val finalImageResId = fragment.resources.getIdentifier(
                "signo$finalSignIndex",
                "drawable",
                fragment.activity?.packageName
            )
            MenuFragment.bindingOf(fragment).iconTwelfth.setImageResource(finalImageResId)
        }
    }

    companion object {
        private const val INTERVAL = 700L // Total animation duration
    }
}
