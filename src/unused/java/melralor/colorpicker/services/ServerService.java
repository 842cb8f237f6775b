/*
 * Runs the server from ServerHelper as a foreground service. Each start command starts the server,
 * then builds a notification that shows the server's address and reopens MainActivity when tapped,
 * and moves the service to the foreground with it. Destroying the service stops the server. On API
 * 26 and later a notification channel is created first, because the builder needs a channel id
 * there.
 */
package melralor.colorpicker.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.MainActivity;
import melralor.colorpicker.helpers.ServerHelper;

public class ServerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServerHelper.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start command, so each startService call calls start again.
        ServerHelper.start(getApplicationContext());

        // Below API 26 channels do not exist and NotificationCompat ignores the empty id.
        String channel_id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createChannel("melralor.colorpicker.server", getString(R.string.action_server)) : "";

        int pend_flag = 0;
        // From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is required there. Before that the intent is kept for every tap on the notification.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) pend_flag = PendingIntent.FLAG_IMMUTABLE;
        else pend_flag = PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pend = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), pend_flag);

        Notification notification = new NotificationCompat.Builder(this, channel_id)
                .setContentTitle(getString(R.string.notification_title_server, ServerHelper.getAddress()))
                .setContentText(getString(R.string.notification_message_server))
                .setSmallIcon(R.drawable.ic_lan_notification)
                .setContentIntent(pend)
                .build();

        // The id is fixed at 1, so each start replaces the same notification instead of adding
        // another.
        startForeground(1, notification);

        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createChannel(String channelId, String channelName){

        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists makes no duplicate, so calling this on every
        // start is harmless.
        manager.createNotificationChannel(chan);
        return channelId;
    }
}
