/*
 * Posts one big-picture notification that opens MainActivity when tapped, whatever broadcast
 * arrives. On API 26 and above it first creates a notification channel if its lookup finds none,
 * because the builder posts to the channel ID "jaltabex_channel". The value 199 serves as both the
 * PendingIntent request code and the notification ID.
 */
package com.belnotix.myviapresse.receivers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.belnotix.myviapresse.R
import com.belnotix.myviapresse.activities.MainActivity

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val notificationManager = context?.getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager
        // Reusing 199 as the notification ID means each broadcast replaces the previous
        // notification instead of adding another.
        val requestID = 199
        val notifyIntent = Intent(context, MainActivity::class.java)
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 199 and updates its
        // extras from each new intent.
        val pendingIntent = PendingIntent.getActivity(context, requestID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val ledColor = ContextCompat.getColor(context, R.color.new_blue)
        // On and off times in milliseconds, passed to setLights: 100 ms lit, then 2000 ms dark.
        val ledPattern = intArrayOf(100, 2000)

        notifyIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        // Channels exist only from API 26; on older versions the light, sound and vibration come
        // from the builder settings below.
        if (Build.VERSION.SDK_INT >= 26) {
            val channelName = context.getString(R.string.app_name)
            val channel = notificationManager.getNotificationChannel(channelName)
            val notificationChannelID = "jaltabex_channel"
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val audioAttributes = AudioAttributes.Builder().
                    setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).
                    setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT).
                    build();

            if (channel == null) {
                // The channel ID is "jaltabex_channel" and the app name is only its display name.
                val notificationChannel = NotificationChannel(notificationChannelID, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = ledColor
                notificationChannel.enableVibration(true)
                // On API 26 and later, channel settings such as light colour, vibration and sound
                // govern the notification, not the builder's setLights or setDefaults.
                notificationChannel.setSound(soundUri, audioAttributes)

                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.notification_magazines)
        // Below Lollipop a different small icon resource is used.
        val drawableIconResource = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            R.drawable.ic_magazine
        else
            R.drawable.ic_stat_bookcover

        // The builder names the same channel ID that is created above, and setAutoCancel removes
        // the notification once it is tapped.
        notificationManager.notify(requestID, NotificationCompat.Builder(context, "jaltabex_channel")
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLights(ledColor, ledPattern[0], ledPattern[1])
                .setSmallIcon(drawableIconResource)
                .setColor(ledColor)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setContentTitle(context.getString(R.string.notification_free_issue_title))
                .setContentText(context.getString(R.string.notification_free_issue__text))
                .setAutoCancel(true)
                .build()
        )
    }
}
