/*
 * Handles each incoming Firebase Cloud Messaging push in one of two ways, chosen by whether the
 * message has a notification part. With a notification part, it posts a system notification that
 * opens ActivityNotiMsg. When the body contains "Account Suspended", it instead blanks the saved
 * login fields, opens ActivityLogin and posts a "kick user" event on the default EventBus. A
 * data-only message starts AutoUpdateService in the foreground when its update_item_of_company_id
 * equals the CompanyID saved in the "Sales Hero" preferences, or equals "All".
 */
package com.torbenix.torbenix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set on every message to the application context, not the service, and then used to build the
     * intents and start the service.
     */
    Context context;
    static final String CHANNEL_NAME = "SalesHero Channel";
    static final String CHANNEL_ID = "saleshero_channel_01";
    NotificationManager mgr;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String CompanyID;

    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // These shared fields are refreshed at the start of every message, so no value carries
        // over from an earlier call.
        context = getApplicationContext();
        sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        Intent intent = new Intent();

        // Default classification, kept when the probe below throws; getNotification() returns null
        // for a data-only message, so getBody() throws NullPointerException and lands in the empty
        // catch.
        String notification_type = "payload data only";
        try {
            // throws when the message has no notification part
            remoteMessage.getNotification().getBody();
            notification_type = "notification and payload data";
        } catch (Exception e) {

        }

        Log.d("MyFirebaseMessaging", "notification_type_54 : " + notification_type);


        if (notification_type.equals("notification and payload data")) {

            Log.e("torbenix_dev", "FCM Message Id: " + remoteMessage.getFrom());
            Log.e("torbenix_dev", "FCM Notification Message: " + remoteMessage.getNotification().getBody());
            Log.e("torbenix_dev", "FCM Data Message: " + remoteMessage.getData());
            Log.e("torbenix_dev", "FCM Intent Data Message: " + remoteMessage.toIntent().getExtras());

            sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
            CompanyID = sharedPreferences.getString("CompanyID", "0");

            String intentAction = remoteMessage.getNotification().getClickAction();


            // Throws NullPointerException when a notification part has no body, so none of the
            // steps below run for such a message.
            Objects.requireNonNull(remoteMessage.getNotification().getBody());
            // The match is a case-sensitive substring test: "Your Account Suspended today"
            // matches, "account suspended" does not. apply() writes the blanked credentials
            // asynchronously.
            if (remoteMessage.getNotification().getBody().contains("Account Suspended")) {
                editor.putString("username", "");
                editor.putString("password", "");
                editor.putString("udid", "");
                editor.apply();
                intent = new Intent(context, ActivityLogin.class);
            } else {
                intent = new Intent(context, ActivityNotiMsg.class);
            }
            intent.putExtra("pushnotification", "yes");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setFlags replaces the CLEAR_TOP added on the line above, so the final set is
            // NEW_TASK | CLEAR_TASK, which opens the target in a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 is shared by every notification, so an equal intent for the same
            // activity resolves to an existing PendingIntent; FLAG_ONE_SHOT lets it be sent only
            // once.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setContentIntent(pIntent)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(remoteMessage.getNotification().getTitle())
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setPriority(Notification.PRIORITY_HIGH) // deprecated in API 26, the channel below covers 26 and up
                    .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(remoteMessage.getNotification().getBody()));

            mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // From API 26 a notification is shown only on a channel. Re-creating an existing
            // channel ID does not change its sound or vibration, so edits here reach only devices
            // where the channel is new.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                mgr.createNotificationChannel(notificationChannel);
                mBuilder.setChannelId(CHANNEL_ID);
            }

            // The cast keeps the low 32 bits of the millisecond clock, so each notification gets
            // its own ID and does not replace the last one. For example, 4,294,967,297 becomes 1;
            // the result can be negative.
            int requestID = (int) System.currentTimeMillis();
            mgr.notify(requestID, mBuilder.build());

            // The event is posted only after the notification has been shown, and it reaches only
            // subscribers that are registered at that moment.
            Objects.requireNonNull(remoteMessage.getNotification().getBody());
            if (remoteMessage.getNotification().getBody().contains("Account Suspended")) {
                EventBus.getDefault().post(new ServiceEventBus("kick user"));
            }
        }



        else if(notification_type.equals("payload data only")){

            // Falls back to "0" when no CompanyID is saved, so such a user only gets updates
            // tagged "0" or "All".
            String user_company_id = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).getString("CompanyID", "0");

            JSONObject jsonData = new JSONObject(remoteMessage.getData());
            String update_item_of_company_id = null;


            try {
                // getString throws JSONException when the key is missing; the value then stays
                // null and no update starts. On API 26 and later, the service started below must
                // call startForeground soon after it starts.
                update_item_of_company_id = jsonData.getString("update_item_of_company_id");
            } catch (Exception e) {
                Log.e("torbenix_dev",e.toString());
            }

            // Start the update when the updated company ID matches the user's company ID, or is "All".
            if (update_item_of_company_id != null
                    && (update_item_of_company_id.equals(user_company_id) || update_item_of_company_id.equals("All")))
                ContextCompat.startForegroundService(context, new Intent(context, AutoUpdateService.class));
        }

    }


}
