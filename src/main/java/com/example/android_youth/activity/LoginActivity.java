/*
 * Logs a user in by phone number with either an SMS verification code or a password, and one
 * button toggles between the two. Each click checks the inputs, then passes them to Hyzmpresenter
 * with the device's ANDROID_ID, Build.MODEL and a millisecond timestamp. The presenter replies
 * through the Hyzmview callbacks. A successful login stores the returned user id in Sputils, opens
 * MainActivity and closes this screen; a failure shows the server's message as a toast.
 */
package com.example.android_youth.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.MainActivity;
import com.example.android_youth.R;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Hyzmbean;
import com.example.android_youth.bean.Loginbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.login.Hyzmpresenter;
import com.example.android_youth.presenter.login.IHyzmpresenter;
import com.example.android_youth.view.Hyzmview;
import com.gyf.barlibrary.ImmersionBar;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, Hyzmview {

    private ImmersionBar immersionBar;
    private EditText mLoginPhone;
    private EditText mLoginCode;
    private TextView mLoginHyzm;
    private TextView mLoginSure;
    private TextView mLoginQie;
    private IHyzmpresenter hyzmpresenter;
    /**
     * false means code login and true means password login. The mLogin_qie button flips it, and
     * the same input field holds whichever secret is active.
     */
    private boolean pass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        hyzmpresenter = new Hyzmpresenter(this);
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
        mLoginPhone = findViewById(R.id.mLogin_phone);
        mLoginCode = findViewById(R.id.mLogin_code);
        mLoginHyzm = findViewById(R.id.mLogin_hyzm);
        mLoginHyzm.setOnClickListener(this);
        mLoginSure = findViewById(R.id.mLogin_sure);
        mLoginSure.setOnClickListener(this);
        mLoginQie = findViewById(R.id.mLogin_qie);
        mLoginQie.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, before the switch, even though the toggle branch
        // does not use them.
        String phone = mLoginPhone.getText().toString();
        String code = mLoginCode.getText().toString();
        switch (v.getId()) {
            case R.id.mLogin_hyzm:
                // Only emptiness is checked; any non-empty text is sent as the phone number,
                // followed by the fixed argument "1" and the timestamp.
                if (phone.length() <= 0) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    hyzmpresenter.loadData(phone, "1", System.currentTimeMillis() + "");
                }
                break;
            case R.id.mLogin_qie:
                // Example: from false, one click sets pass to true. The button text then offers a
                // switch back to code login, and the field hint asks for a password.
                pass = !pass;
                mLoginQie.setText(pass ? "验证码登录" : "密码登录");
                mLoginCode.setHint(pass ? "请输入密码" : "请输入验证码");
                break;
            case R.id.mLogin_sure:
                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // Checks run in order, phone first and then the secret, so at most one toast
                // appears. Only when both are non-empty does pass choose between the password
                // request and the code request.
                if (phone.length() <= 0) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (code.length() <= 0) {
                    Toast.makeText(this, pass ? "请输入密码" : "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (pass) {
                    hyzmpresenter.loadDataloginpass(phone, code, deviceId, Build.MODEL, System.currentTimeMillis() + "");
                } else {
                    hyzmpresenter.loadDataloginyzm(phone, code, deviceId, Build.MODEL, System.currentTimeMillis() + "");
                }
                break;
        }
    }

    @Override
    public void showDatahyzm(Hyzmbean hyzmbean) {
        // The bean's content is not read; the arrival of this callback alone is reported as a sent
        // code.
        Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDatafhyzm(FFbean fFbean) {
        Toast.makeText(this, "" + fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDatalogin(Loginbean loginbean) {
        // Later screens read this stored id through Sputils.getInstance().getuserid() for their
        // requests. finish removes the login screen, so pressing Back in MainActivity does not
        // return here.
        Sputils.getInstance().setuserid(loginbean.getData().getUserId());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void showDataflogin(FFbean fFbean) {
        Toast.makeText(this, "" + fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
