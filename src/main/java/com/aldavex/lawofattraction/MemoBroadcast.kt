/*
 * Handles a broadcast by scheduling itself again for about 09:15 the next day, then posting a
 * notification. onReceive first registers a daily inexact repeating alarm that targets this same
 * receiver. It then builds a notification that opens MainActivity, picking one of three message
 * strings at random. When a zodiac index is saved in preferences, it puts an emoji string
 * resource, looked up by name through getStringByName, before the message.
 */
package com.aldavex.lawofattraction

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import java.util.Calendar

class MemoBroadcast : BroadcastReceiver() {
    /**
     * Looks up a string resource by a name built at runtime; getIdentifier yields 0 when no such
     * resource exists.
     */
    private fun getStringByName(context: Context, name: String): String {
        val resId = context.resources.getIdentifier(name, "string", context.packageName)
        return if (resId != 0) {
            context.resources.getString(resId)
        } else {
            "" // Return empty string if resource not found
        }
    }
    override fun onReceive(context: Context, intent: Intent) {
        // Every step runs in one try block, so an exception at any point skips the rest, including
        // the notification, without any report.
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Only the hour and minute are set, so seconds and milliseconds keep their current
            // values; for example, a broadcast at 14:02 on the 5th gives a first trigger near
            // 09:15 on the 6th.
            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 9)
                set(Calendar.MINUTE, 15)
                add(Calendar.DAY_OF_MONTH, 1)
            }
            // The request code and intent are the same each time, so each run replaces the
            // existing alarm instead of adding another one.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, MemoBroadcast::class.java),
                PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )

            // Intenção padrão
            val notifyIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            val notifyPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE)

            // Gera notificação com base no tipo
            val type = (1..3).random()
            val prefs = context.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
            // A value of -1 means no sign has been saved.
            val zodiacIndex = prefs.getFloat("zodiacsign", -1f)

            val title = "🔮 ${context.getString(R.string.note)}"
            // Each of the three messages has an equal chance of being chosen.
            val mainText = when (type) {
                1 -> context.getString(R.string.ad_message)
                2 -> context.getString(R.string.dailymessage1)
                else -> context.getString(R.string.dailymessage2)
            }
            val text = if (zodiacIndex == -1f) {
                "✨ $mainText"
            } else {
                // The float index is truncated, so 4.0 looks up the resource named signemoji4.
                val emoji = getStringByName(context, "signemoji${zodiacIndex.toInt()}")
                "✨$emoji $mainText"
            }
            val icon = BitmapFactory.decodeResource(context.resources, R.drawable.notification_large)
            val resizedIcon = Bitmap.createScaledBitmap(icon, 128, 128, false)


            val notification = NotificationCompat.Builder(context, "com.aldavex.lawofattraction")
                .setContentIntent(notifyPendingIntent)
                .setSmallIcon(R.drawable.inapp)
                .setLargeIcon(resizedIcon)
                .setContentText(text)
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .build()
            val notificationManager = NotificationManagerCompat.from(context)
            // With a fixed id of 200, a new notification replaces the previous one.
            notificationManager.notify(200, notification)
        } catch (_: Exception) { }
    }
}
