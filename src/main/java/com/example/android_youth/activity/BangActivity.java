/*
 * Collects one line of text and submits it through IBangpresenter with the current time in
 * milliseconds and the stored user id. onCreate builds the presenter before initView wires the
 * confirm button, because a tap on that button calls loadData on it. The Bangview callbacks report
 * the outcome: showDatabang confirms and closes the screen, while showDatabangf only shows the
 * returned message and leaves the typed text in place for another try.
 */
package com.example.android_youth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.example.android_youth.bean.Bangbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.login.Bangpresenter;
import com.example.android_youth.presenter.login.IBangpresenter;
import com.example.android_youth.view.Bangview;
import com.gyf.barlibrary.ImmersionBar;

public class BangActivity extends AppCompatActivity implements View.OnClickListener, Bangview {

    private ImmersionBar immersionBar;
    private ImageButton mBangBack;
    private EditText mBandEdit;
    private TextView mBangSure;
    private IBangpresenter bangpresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        bangpresenter = new Bangpresenter(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that runs before onCreate reached the init call.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
    private void initView() {
        mBangBack = findViewById(R.id.mBang_back);
        mBangBack.setOnClickListener(this);
        mBandEdit = findViewById(R.id.mBand_edit);
        mBangSure = findViewById(R.id.mBang_sure);
        mBangSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mBang_back:
                finish();
                break;
            case R.id.mBang_sure:
                // Only the raw length is checked, so text made only of spaces is still sent; an
                // empty field shows a toast and sends nothing.
                if (mBandEdit.getText().toString().length()>0){
                  // The timestamp becomes a string by concatenation, e.g. 1234567890123 is sent as
                  // "1234567890123".
                  bangpresenter.loadData(mBandEdit.getText().toString(),""+System.currentTimeMillis(), Sputils.getInstance().getuserid());
                }else {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void showDatabang(Bangbean bangbean) {
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showDatabangf(FFbean fFbean) {
        // The concatenation turns a null message into the text "null" instead of failing.
        Toast.makeText(this, ""+fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

}
