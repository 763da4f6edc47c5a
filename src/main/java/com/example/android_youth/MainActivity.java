/*
 * Hosts two fragments in one container and switches tabs by changing which one is visible, never
 * by replacing them. ImmersionBar styles the system bars from onCreate until onDestroy.
 */
package com.example.android_youth;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.fragment.MineFragment;
import com.example.android_youth.fragment.StartFragment;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Holds the home and mine tabs. Both fragments are created at start, because StartFragment reads
 * the membership value that MineFragment stores.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImmersionBar immersionBar;
    private TextView mMainStart;
    private TextView mMainMine;
    private StartFragment startFragment;
    private MineFragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initView();
        startFragment = new StartFragment();
        mineFragment = new MineFragment();
        // Both fragments go into the same frame in one transaction, and the mine fragment is
        // hidden, so the start tab shows first. Later tab clicks only toggle visibility, so each
        // fragment keeps its views and state while hidden.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.mMain_frame, startFragment)
                .add(R.id.mMain_frame, mineFragment)
                .hide(mineFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void initView() {
        mMainStart = findViewById(R.id.mMain_start);
        mMainStart.setOnClickListener(this);
        mMainMine = findViewById(R.id.mMain_mine);
        mMainMine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab click shows one fragment and hides the other in a single commit. Clicking the
        // tab that is already shown repeats the same show and hide, with no visible change.
        switch (v.getId()) {
            case R.id.mMain_start:
                getSupportFragmentManager().beginTransaction().show(startFragment).hide(mineFragment).commit();
                break;
            case R.id.mMain_mine:
                getSupportFragmentManager().beginTransaction().show(mineFragment).hide(startFragment).commit();
                break;
        }
    }
}
