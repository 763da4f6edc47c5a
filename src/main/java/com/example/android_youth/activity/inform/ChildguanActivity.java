/*
 * Fills a ListView from the R.array.grade string array and returns the tapped string. The back
 * button closes without setting a result, so the caller receives RESULT_CANCELED instead of 123.
 */
package com.example.android_youth.activity.inform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Picks a school grade and returns it to ChildSubActivity with result code 123 under "grade".
 */
public class ChildguanActivity extends AppCompatActivity implements View.OnClickListener {

    private ImmersionBar immersionBar;
    private ImageButton mGuanBack;
    private ListView mGuanList;
    private String[] grades;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childguan);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // Loaded before initView because both the adapter and the click handler index into this
        // array.
        grades = getResources().getStringArray(R.array.grade);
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
        mGuanBack = findViewById(R.id.mGuan_back);
        mGuanBack.setOnClickListener(this);
        mGuanList = findViewById(R.id.mGuan_list);
        mGuanList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, grades));
        mGuanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position maps straight into grades because the ArrayAdapter shows the array in
                // its own order. Example: tapping the third row returns grades[2].
                intent.putExtra("grade", grades[position]);
                setResult(123, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mGuan_back:
                finish();
                break;
        }
    }
}
