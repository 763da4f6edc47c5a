/*
 * Binds a child device to the current user, either by scanning a QR code or by typing the child's
 * ID. On creation it asks Childpresenter for an image, and showDatachild loads that into mBindEr.
 * Scanning opens CaptureActivity once the camera permission is held, and onActivityResult sends
 * the decoded text to Bingpresenter. Typing an ID opens a confirmation popup whose confirm button
 * sends the typed text in the same way. The content field is shared between both paths, so
 * whichever request was sent last decides what showData stores as the child before opening
 * MainActivity.
 */
package com.example.android_youth.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.example.android_youth.MainActivity;
import com.example.android_youth.R;
import com.example.android_youth.activity.zxing.zxing.android.CaptureActivity;
import com.example.android_youth.bean.Childerbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.Childpresenter;
import com.example.android_youth.presenter.IChildpresenter;
import com.example.android_youth.presenter.lock.Bingpresenter;
import com.example.android_youth.presenter.lock.IBingpresenter;
import com.example.android_youth.utils.LoadDialogUtils;
import com.example.android_youth.view.Bindview;
import com.example.android_youth.view.Childview;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

public class BindActivity extends AppCompatActivity implements View.OnClickListener, Bindview, Childview {

    /**
     * Must match the requestCode check in onActivityResult, or the scan result is ignored.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * onActivityResult reads the decoded text from the scanner result under this key.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private EditText mBindEdit;
    private ImmersionBar immersionBar;
    private ImageButton mBindBack;
    private ImageView mBindEr;
    private TextView mBindSaoma;
    private TextView mBindSure;
    private IBingpresenter bingpresenter;
    private IChildpresenter childpresenter;
    /**
     * Holds the child ID of the last bind request, from either the scan or the typed field, so
     * that showData can save it.
     */
    private String content;
    /**
     * Created only when a scan result arrives; showData and showDataf both pass it to closeDialog.
     */
    private Dialog dialog;
    private View popview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        bingpresenter = new Bingpresenter(this);
        childpresenter = new Childpresenter(this);
        // Requested once per creation with only a timestamp; the answer arrives later in
        // showDatachild or showDatachildf.
        childpresenter.loadDatachild(""+System.currentTimeMillis());
        initView();
    }

    private void initView() {

        mBindBack = findViewById(R.id.mBind_back);
        mBindBack.setOnClickListener(this);
        mBindEr = findViewById(R.id.mBind_er);
        mBindSaoma = findViewById(R.id.mBind_saoma);
        mBindSaoma.setOnClickListener(this);
        mBindSure = findViewById(R.id.mBind_sure);
        mBindSure.setOnClickListener(this);
        mBindEdit = findViewById(R.id.mBind_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBind_back:
                finish();
                break;
            case R.id.mBind_saoma:
                // 这里设置自定义扫码activity
                // 二维码扫码
                //如果用户没有给过权限给申请权限
                //动态权限申请
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {//判断是否有相机权限
                    //有权限，直接使用
                    Intent intent = new Intent(BindActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                } else {
                    //没有权限，申请权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                }
                break;
            case R.id.mBind_sure:
                // An empty field shows a toast and opens no popup, so an empty ID is never sent
                // from this path.
                if (mBindEdit.getText().toString().length()>0){
                    // initPopup rebuilds popview and popupWindow on every tap, so it must run before
                    // the show call. The anchor is the tapped button, which holds this window's token.
                    initPopup();
                    popupWindow.showAtLocation(v, Gravity.CENTER,0,0);
                }else {
                    Toast.makeText(this, "请输入孩子端ID", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE_SCAN) {
            // A cancelled scan, or a result with no data, sends nothing and creates no loading
            // dialog.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Created before the request so that it covers the wait until either presenter
                    // callback closes it.
                    dialog = LoadDialogUtils.createLoadingDialog(this, "");
                    content = data.getStringExtra(DECODED_CONTENT_KEY);
                    Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                    //显示扫描到的内容
                    Toast.makeText(this, "" + content, Toast.LENGTH_SHORT).show();
                    Log.e("scan", "你扫描到的内容是：" + content);
                    // The order here is user id, child id, then timestamp, and the typed path in
                    // initPopup uses the same order.
                    bingpresenter.loadData(Sputils.getInstance().getuserid(), content, "" + System.currentTimeMillis());
                }
            }
        }
    }


    @Override
    public void showData(FFbean bindbean) {
        // Records the bind as an analytics event, but only on success.
        MobclickAgent.onEvent(BindActivity.this, "click_Binding_device");
        LoadDialogUtils.closeDialog(dialog);
        // Saves whichever ID was sent last, from the scan or the typed field, as the current
        // child.
        Sputils.getInstance().setchild(content);
        startActivity(new Intent(BindActivity.this, MainActivity.class));
        // Finishing after starting MainActivity removes this screen, so back does not return to
        // the bind page.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Starts as an empty window so the field is never null. initPopup replaces it before each show.
     */
    private PopupWindow popupWindow = new PopupWindow();
    @Override
    public void showDataf(FFbean bindbean) {
        // Only reports the error; content keeps the failed ID until the next request replaces it.
        Toast.makeText(this, "" + bindbean.getMsg(), Toast.LENGTH_SHORT).show();
        LoadDialogUtils.closeDialog(dialog);

    }

    private TextView mKai_qu;
    private TextView mKai_sure;
    private RelativeLayout mKai_wai;
    private void initPopup() {
        // Inflated fresh on each call, so the popup views and listeners never carry state from an
        // earlier tap.
        popview = LayoutInflater.from(BindActivity.this).inflate(R.layout.kai_item, null);

        mKai_qu = popview.findViewById(R.id.mKai_qu);
        mKai_sure = popview.findViewById(R.id.mKai_sure);
        mKai_wai = popview.findViewById(R.id.mKai_wai);
        //生成一个popupWindow
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches are off, but the popup covers the whole screen; taps on its background
        // reach mKai_wai, which dismisses it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        mKai_wai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //点击弹窗确定按钮
        mKai_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remember the typed ID so showData stores it as the bound child
                content = mBindEdit.getText().toString();
                bingpresenter.loadData(Sputils.getInstance().getuserid(), content, "" + System.currentTimeMillis());
                // Dismisses at once without waiting for the reply; no loading dialog is created on
                // this path.
                popupWindow.dismiss();
            }
        });


        //点击弹窗取消按钮
        mKai_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void showDatachild(Childerbean childerbean) {
        // Glide loads the returned data into mBindEr in the background and ties the request to
        // this activity's lifecycle.
        Glide.with(this).load(childerbean.getData()).into(mBindEr);
    }

    @Override
    public void showDatachildf(FFbean fFbean) {
        // A failure leaves mBindEr as it was, and no retry is made.
        Toast.makeText(this, ""+fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
