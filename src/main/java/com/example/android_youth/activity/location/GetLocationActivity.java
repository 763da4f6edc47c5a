/*
 * Reads the last known position once in onCreate, without asking for new updates. It then prints
 * the latitude and longitude, or a no-location message.
 */
package com.example.android_youth.activity.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Shows this phone's last known location (GPS first, then network).
 */
public class GetLocationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImmersionBar immersionBar;
    private ImageButton mLocationBack;
    private TextView mLocationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_location);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initView();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // getLastKnownLocation throws SecurityException when location permission is not granted.
        // The exception is caught so the screen still opens and shows the no-location text.
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The network provider is asked only when GPS has no cached fix.
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // location is still null here if both providers had no fix or if the permission check
        // threw.
        if (location == null) {
            mLocationText.setText("暂无位置信息");
        } else {
            mLocationText.setText("纬度：" + location.getLatitude() + "\n经度：" + location.getLongitude());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void initView() {
        mLocationBack = findViewById(R.id.mLocation_back);
        mLocationBack.setOnClickListener(this);
        mLocationText = findViewById(R.id.mLocation_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLocation_back:
                finish();
                break;
        }
    }
}
