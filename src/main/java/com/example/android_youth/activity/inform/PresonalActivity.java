/*
 * Loads the profile through Presonalpresenter on create and saves edits through Updatepresenter,
 * both keyed by the stored user id, and each presenter reports back through its own view
 * interface. Gender is shown as 男 or 女 and exchanged with the server as 1 or 0. Saving needs a
 * non-empty name, and a successful save closes the screen.
 */
package com.example.android_youth.activity.inform;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Prebean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.IPresonalpresenter;
import com.example.android_youth.presenter.Presonalpresenter;
import com.example.android_youth.presenter.login.IUpdatepresenter;
import com.example.android_youth.presenter.login.Updatepresenter;
import com.example.android_youth.view.Preview;
import com.example.android_youth.view.Updataview;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Edits the user's own name and gender; the avatar is sent back as it was loaded.
 */
public class PresonalActivity extends AppCompatActivity implements View.OnClickListener, Updataview, Preview {

    private ImmersionBar immersionBar;
    private ImageButton mPreBack;
    private EditText mPreName;
    private TextView mPreGender;
    private TextView mPreSave;
    private IPresonalpresenter presonalpresenter;
    private IUpdatepresenter updatepresenter;
    /**
     * Empty until the profile loads; a save before then sends the empty string.
     */
    private String avatar = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presonal);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        presonalpresenter = new Presonalpresenter(this);
        updatepresenter = new Updatepresenter(this);
        initView();
        presonalpresenter.loadData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void initView() {
        mPreBack = findViewById(R.id.mPre_back);
        mPreBack.setOnClickListener(this);
        mPreName = findViewById(R.id.mPre_name);
        mPreGender = findViewById(R.id.mPre_gender);
        mPreGender.setOnClickListener(this);
        mPreSave = findViewById(R.id.mPre_save);
        mPreSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPre_back:
                finish();
                break;
            case R.id.mPre_gender:
                // Each tap switches between the two labels. Any text without 男, including an empty
                // initial label, becomes 男.
                mPreGender.setText(mPreGender.getText().toString().contains("男") ? "女" : "男");
                break;
            case R.id.mPre_save:
                if (mPreName.getText().toString().length() <= 0) {
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: label 男 sends "1" and label 女 sends "0", the reverse of the mapping
                    // in loadData.
                    String gender = mPreGender.getText().toString().contains("男") ? "1" : "0";
                    updatepresenter.loadData(Sputils.getInstance().getuserid(), mPreName.getText().toString(), gender, System.currentTimeMillis() + "", avatar);
                }
                break;
        }
    }

    @Override
    public void loadData(Prebean prebean) {
        avatar = prebean.getData().getAvatar();
        mPreName.setText(prebean.getData().getName());
        // The gender value is turned into a string and checked for "1", so a number 1 and a string
        // "1" both show 男, and other values show 女.
        mPreGender.setText((prebean.getData().getGender() + "").contains("1") ? "男" : "女");
    }

    @Override
    public void loadfData(FFbean fFbean) {
        Toast.makeText(this, "" + fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showData(FFbean fFbean) {
        // Closes only after a successful save; on failure, showDataf shows the server message and
        // the screen stays open.
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showDataf(FFbean fFbean) {
        Toast.makeText(this, "" + fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
