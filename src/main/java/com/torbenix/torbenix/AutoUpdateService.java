/*
 * Runs a one-shot item sync as a foreground service. A notification channel and an ongoing
 * notification are set up first, and the stored login is read from the "Sales Hero" preferences.
 * It then starts a sync-info task and an item download task. The download task opens ServiceDialog
 * when it begins. When it completes with a result, updateSyncDateTask runs before the service
 * finishes. A null result finishes at once. Finishing broadcasts the "finish" action and stops the
 * service.
 */
package com.torbenix.torbenix;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class AutoUpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a service started from the background, as MyFirebaseMessagingService does, runs in the foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    MyFirebaseMessagingService.CHANNEL_ID, MyFirebaseMessagingService.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
        // startForeground must be called soon after a background start on Android O and later. The
        // channel created just above must already exist for the notification to post.
        startForeground(1, new NotificationCompat.Builder(this, MyFirebaseMessagingService.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Updating items").build());
        final MyDBHelper myDBHelper = new MyDBHelper(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        final String username = sharedPreferences.getString("username", null);
        final String userpassword = sharedPreferences.getString("password", null);
        String db = sharedPreferences.getString("db", null);

        // The sync-info task is started on its own, and nothing in this method waits for its
        // result.
        new getSyncInfo(this, myDBHelper).execute(username, userpassword);
        new getItemTask(this, myDBHelper, new getItemTask.OnGetItemTaskStart() {
            @Override
            public void OnGetItemTaskStart() {
                // NEW_TASK is required because a Service has no activity task to start the dialog
                // screen in.
                Intent dialog = new Intent(AutoUpdateService.this, ServiceDialog.class);
                dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialog);
            }
        }, new getItemTask.OnGetItemTaskCompleted() {
            @Override
            public void OnGetItemTaskCompleted(String result) {
                // the sync date moves on only when the items came down
                if (result == null) {
                    finishUpdate();
                    return;
                }
                new updateSyncDateTask(AutoUpdateService.this, myDBHelper, new updateSyncDateTask.OnUpdateSyncDateTaskCompleted() {
                    @Override
                    public void OnUpdateSyncDateTaskCompleted(String status) {
                        finishUpdate();
                    }
                }).execute(username, userpassword);
            }
        }).execute(username, userpassword, db);
        // NOT_STICKY means the system does not restart the service after killing it, so an
        // interrupted sync is not retried here.
        return START_NOT_STICKY;
    }

    /**
     * The "finish" broadcast is sent before stopSelf, so listeners learn the update ended even
     * though the service is going away.
     */
    private void finishUpdate() {
        sendBroadcast(new Intent("finish"));
        stopSelf();
    }
}
