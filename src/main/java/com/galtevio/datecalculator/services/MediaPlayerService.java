package com.galtevio.datecalculator.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.galtevio.datecalculator.utils.Constants;

import java.io.FileDescriptor;

/**
 * Bound service that plays the alarm sound from assets and stops it on request.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener {

    private static final String TAG = MediaPlayerService.class.getSimpleName();
    private final IBinder binder = new LocalBinder();
    private String audioFileName = "quest.ogg";
    private FileDescriptor fileDescriptor;
    private long mStartOffset;
    private long mLength;
    private AssetFileDescriptor afd;
    private MediaPlayer mediaPlayer;
    public static final String ACTION_STOP = "com.galtevio.datecalculator.action.STOP";
    public static final String KEY_STOP_BELL_ID_NOTIFICATION = "key_stop_bell_id_notification";

    /**
     * Number of plays so far; playBeep sets it to 1 and each completion adds one, so the sound
     * plays three times at most.
     */
    private int count = 0;
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * class to extend the Binder class
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    //This is the Binder given to clients
    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system brings a null intent, and a start may carry no action.
        String action = intent != null ? intent.getAction() : null;

        if(ACTION_STOP.equals(action)){


            stopBeep();
            if(callback != null){
                callback.dismissAlarmIcon();
            }

            Bundle extras = intent.getExtras();

            if(extras != null) {
                // Cancels the notification whose id the stop intent carried, which is the alarm
                // request code.
                int notificationId = extras.getInt(KEY_STOP_BELL_ID_NOTIFICATION);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
            }
        }
        // Starting through this service also keeps it alive per the default start behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called when MediaPlayer is ready
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
    }


    /**
     * Replays from the start until maxCount plays, then releases the player and hides the alarm
     * icon.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        int maxCount = Constants.ALARM_REPEAT_TIMES;

        @Override
        public void onCompletion(MediaPlayer player) {

            if (count < maxCount) {

                count++;
                mediaPlayer.seekTo(0);
                mediaPlayer.start();

            } else {

                stopBeep();
                if(callback != null){
                    callback.dismissAlarmIcon();
                }
            }


        }
    };

    public void playBeep() {

        // Reset before starting so every call gets a full three plays.
        count = 1;

        try {

            if (mediaPlayer == null) {
                // create mediaPlayer if it does not exist

                mediaPlayer = new MediaPlayer();
            } else if (mediaPlayer.isPlaying()) {
                // stop player if it is running

                mediaPlayer.stop();
                mediaPlayer.release();

                // We recreate on each call. Note: It is not mandatory.
                mediaPlayer = new MediaPlayer();
            } else {

                // We recreate on each call. Note: It is not mandatory.
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }

            // The audio file must be added in the "assets" folder.
            afd = getAssets().openFd(audioFileName);
            fileDescriptor = afd.getFileDescriptor();
            mStartOffset = afd.getStartOffset();
            mLength = afd.getLength();
            mediaPlayer.setDataSource(fileDescriptor, mStartOffset, mLength);
            // The descriptor may be closed once setDataSource has taken it.
            afd.close();
            // Synchronous prepare, so onPrepared is not relied on for this path.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);

            mediaPlayer.setOnCompletionListener(onCompletionListener);

            mediaPlayer.start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopBeep() {
        try {

            // A paused or finished player is stopped and released too, and count starts again.
            if (mediaPlayer != null) { // stop the player and release it

                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

                count = 0;
            }
        } catch (Exception e) {
            // Do nothing
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release frees native resources; the field is left pointing at the released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        count = 0;
        Log.d(TAG, TAG + ": onDestroy");
    }

    public interface Callback{
        void dismissAlarmIcon();
    }
}
