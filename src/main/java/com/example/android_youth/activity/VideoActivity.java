/*
 * Plays the video whose address arrives in the "video" intent extra, using a JZVideoPlayerStandard
 * from the layout. onCreate reads the extra, wires the back button and then sets up the player
 * with a fixed title and thumbnail. The back button only finishes the activity.
 */
package com.example.android_youth.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZVideoPlayerStandard;

import com.example.android_youth.R;
import com.gyf.barlibrary.ImmersionBar;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton mVideo_back;
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();

        // If the extra is missing this is null, and null is passed on to setUp.
        String video = getIntent().getStringExtra("video");

        initView();
        JZVideoPlayerStandard mVideo_videoview = findViewById(R.id.mVideo_videoview);
        // SCREEN_WINDOW_NORMAL starts the player inline in the layout instead of full screen.
        mVideo_videoview.setUp(video, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL,"操作规范");
        // Shown in the player until playback starts.
        mVideo_videoview.thumbImageView.setImageResource(R.mipmap.paizhao_i);
    }


    private void initView() {
        mVideo_back = findViewById(R.id.mVideo_back);
        mVideo_back.setOnClickListener(this);
    }
    private Dialog dialog;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mVideo_back:
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
