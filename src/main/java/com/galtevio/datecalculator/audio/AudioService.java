/*
 * Plays a sound asset bundled in the app on a loop through one shared MediaPlayer held by a lazily
 * created singleton, and stops it on request. playBeep opens the asset's descriptor, gives the
 * player its offset and length, prepares synchronously and starts looping. stopBeep stops and
 * releases a playing player and clears the field, so the next playBeep builds a new one. Both
 * methods catch exceptions, so callers never see one.
 */
package com.galtevio.datecalculator.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.FileDescriptor;

public class AudioService {

    public static AudioService instance;

    private AssetFileDescriptor assetFileDescriptor;
    private FileDescriptor fileDescriptor;
    private long mStartOffset;
    private long mLength;
    private MediaPlayer mediaPlayer;
    private String audioFileName;

    public AudioService() {
        this.audioFileName = "quest.ogg";
    }


    public static AudioService getInstance() {
        if (instance == null) {
            instance = new AudioService();
        }
        return instance;
    }

    public void playBeep(Context context) {

        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();

            }

            // Assets are packed inside the APK, so the player reads the sound from the shared
            // descriptor at the asset's start offset and length rather than from a path.
            assetFileDescriptor = context.getAssets().openFd(audioFileName);
            fileDescriptor = assetFileDescriptor.getFileDescriptor();
            mStartOffset = assetFileDescriptor.getStartOffset();
            mLength = assetFileDescriptor.getLength();
            mediaPlayer.setDataSource(fileDescriptor, mStartOffset, mLength);
            // The descriptor can be closed once setDataSource has returned.
            assetFileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopBeep(){

        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception e){
        }
    }
}
