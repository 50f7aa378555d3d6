/*
 * Resumes AI generation once MainActivity reports the unlock as complete, by calling
 * startAiGeneration.
 */
package com.aldavex.lawofattraction

class AiUnlockListener(
            private val activity: MainActivity,
            private val affirmations: Affirmations
        ) : MainActivity.Callback {
            override fun onComplete() {
                affirmations.startAiGeneration(activity, affirmations)
            }
        }
