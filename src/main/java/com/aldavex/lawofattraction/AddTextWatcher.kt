/*
 * Enables the generate chip at full opacity once the add-affirmation input holds more than three
 * characters after trimming, and greys it out at half opacity otherwise.
 */
package com.aldavex.lawofattraction

import android.text.Editable
import android.text.TextWatcher

class AddTextWatcher(private val affirmations: Affirmations) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Example: "  abc " trims to length 3 and disables the chip, while "abcd" enables it.
            if (s != null && s.trim().length > 3) {
                affirmations.binding.chipBar.setEnabled(true)
                affirmations.binding.chipBar.alpha = 1f
            } else {
                affirmations.binding.chipBar.setEnabled(false)
                affirmations.binding.chipBar.alpha = 0.5f
            }
        }
    }
