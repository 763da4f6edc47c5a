/*
 * Styles the system bars with ImmersionBar while open. The only control is the back button, which
 * finishes the activity.
 */
package com.example.android_youth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Account management screen with a back button.
 */
public class ZhangActivity extends AppCompatActivity implements View.OnClickListener {

    private ImmersionBar immersionBar;
    private ImageButton mZhangBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void initView() {
        mZhangBack = findViewById(R.id.mZhang_back);
        mZhangBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.mZhang_back:
                finish();
                break;
        }
    }
}
