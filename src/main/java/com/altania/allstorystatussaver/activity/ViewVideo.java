/*
 * Plays videos from the static videoList, which must be set before the activity starts, in a
 * full-screen VideoView with playback controls. Playback begins at the "VideoPosition" extra, or 0
 * when it is missing, and each completed video starts the next one until the last.
 */
package com.altania.allstorystatussaver.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.model.MediaItem;

/**
 * Plays videoList from the "VideoPosition" extra on, one video after the other, with playback
 * controls.
 */
public class ViewVideo extends AppCompatActivity {
    public static List<MediaItem> videoList;
    public VideoView videoView;
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With 3 videos, finishing index 2 gives 2+1<3, which is false, so playback stops
                // after the last video.
                if (position + 1 < videoList.size()) play(position + 1);
            }
        });
        play(getIntent().getIntExtra("VideoPosition", 0));
    }

    public void play(int index) {
        // position is set before playback starts, so the completion listener advances from the
        // video actually playing. An out-of-range index throws IndexOutOfBoundsException.
        position = index;
        videoView.setVideoPath(videoList.get(index).path);
        videoView.start();
    }
}
