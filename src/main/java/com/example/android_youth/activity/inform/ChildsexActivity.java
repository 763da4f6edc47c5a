/*
 * Offers two text-view choices. Either one sets the result intent and closes at once. Back closes
 * without a result, which the caller receives as RESULT_CANCELED.
 */
package com.example.android_youth.activity.inform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Picks 男 or 女 and returns it to ChildSubActivity with result code 223 under "sex".
 */
public class ChildsexActivity extends AppCompatActivity implements View.OnClickListener {

    private ImmersionBar immersionBar;
    private ImageButton mSexBack;
    private TextView mSexNan;
    private TextView mSexNv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childsex);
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
        mSexBack = findViewById(R.id.mSex_back);
        mSexBack.setOnClickListener(this);
        mSexNan = findViewById(R.id.mSex_nan);
        mSexNan.setOnClickListener(this);
        mSexNv = findViewById(R.id.mSex_nv);
        mSexNv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSex_back:
                finish();
                break;
            case R.id.mSex_nan:
                // The result code is 223, not RESULT_OK, so the caller must test for 223. The
                // extra holds the displayed character itself, not a numeric gender code.
                setResult(223, new Intent().putExtra("sex", "男"));
                finish();
                break;
            case R.id.mSex_nv:
                setResult(223, new Intent().putExtra("sex", "女"));
                finish();
                break;
        }
    }
}
