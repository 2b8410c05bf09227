/*
 * Plays looping background music through one MediaPlayer and short effects through a SoundPool,
 * whose loaded sound IDs are kept in a map keyed by small integers. playinit must run before
 * playMusic, and playStop needs an earlier playBackground call to have created the player. The
 * one-argument playBackground, playinit and playMusic take their Context from MainActivity.main.
 */
package com.dorratia.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.MainActivity;

import java.util.HashMap;

/**
 * 音频播放帮助类
 */
public class MyAudio {
    MediaPlayer mMediaPlayer = null;
    SoundPool soundPool = null;
    HashMap<Integer, Integer> soundPoolMap = null;

    public void playBackground(int musicid) {
        // Needs MainActivity.main to be set. The player of an earlier call is released first.
        if (mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = MediaPlayer.create(MainActivity.main, musicid);// 播放背景音乐
        mMediaPlayer.setLooping(true);//循环播放
        mMediaPlayer.start();//播放音频
    }
    public void playBackground(Context context,int musicid) {
        // Same as the one-argument version, but with a caller-supplied Context.
        if (mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = MediaPlayer.create(context, musicid);// 播放背景音乐
        mMediaPlayer.setLooping(true);//循环播放
        mMediaPlayer.start();//播放音频
    }

    public void playStop() {
        mMediaPlayer.stop();

    }

    public void playinit() {
        //实例化SoundPool
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        // Key 1 maps to the SoundPool ID of the loaded raw resource, so playMusic(1) plays it; no
        // other key is filled.
        soundPoolMap = new HashMap<Integer, Integer>();
        //载入音频流id放入到HashMap中
        soundPoolMap.put(1, soundPool.load(MainActivity.main, R.raw.dorratia, 1));
    }


    public void playMusic(int mid) {        //播放声音
        AudioManager amg = (AudioManager) MainActivity.main.getSystemService(Context.AUDIO_SERVICE);    //为了得到当前的音量
        float streamVolumeCurrent = amg.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = amg.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The ratio of current to maximum music volume is used for both channels, e.g. 6 of 15
        // gives 0.4; playback uses priority 1, no loop and normal rate.
        float volume = streamVolumeCurrent / streamVolumeMax;
        //按当前音量播放
        soundPool.play(soundPoolMap.get(mid),
                volume, volume, 1, 0, 1);
    }

    }
