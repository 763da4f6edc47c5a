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
 * About screen with a back button.
 */
public class WithActivity extends AppCompatActivity implements View.OnClickListener {

    private ImmersionBar immersionBar;
    private ImageButton mWithBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with);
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
        mWithBack = findViewById(R.id.mWith_back);
        mWithBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.mWith_back:
                finish();
                break;
        }
    }
}
