/*
 * Shows the lock state, lock date and lock periods for the child whose id Sputils holds. The user
 * can lock or unlock at once, stop the periods, open LockSetActivity, or switch to another child.
 * The activity is the view for four presenters. Lockpresenter's data arrives in
 * showData(Lockbean), and Hpresenter's child profile and child list arrive in showDatahpre and
 * showDatahpreall. The lock toggle goes through Qiangpresenter, whose success callbacks flip the
 * label, and stopping goes through Dateuppresenter. Switching child writes the new id into Sputils
 * before reloading, and every request reads the id from there.
 */
package com.example.android_youth.activity.lock;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.adapter.AllAdapter;
import com.example.android_youth.adapter.LockAdapter;
import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.Datebean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Lockbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.IQiangpresenter;
import com.example.android_youth.presenter.Qiangpresenter;
import com.example.android_youth.presenter.lock.Dateuppresenter;
import com.example.android_youth.presenter.lock.Hpresenter;
import com.example.android_youth.presenter.lock.IDateuppresenter;
import com.example.android_youth.presenter.lock.IHpresenter;
import com.example.android_youth.presenter.lock.ILockpresenter;
import com.example.android_youth.presenter.lock.Lockpresenter;
import com.example.android_youth.view.Dateview;
import com.example.android_youth.view.Hpreview;
import com.example.android_youth.view.Lockview;
import com.example.android_youth.view.Qianview;
import com.gyf.barlibrary.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LockallActivity extends AppCompatActivity implements View.OnClickListener, Dateview, Lockview, Hpreview, Qianview{

    private ImmersionBar immersionBar;
    private CircleImageView mLockIcon;
    private TextView mLockName;
    private TextView mLockQian;
    private ImageButton mLockQiehuan;
    private ImageView mLockLockImage;
    private TextView mLockLockTxt;
    private TextView mLockSet;
    private ImageButton mLockBack;
    private RecyclerView mLockRecy;
    private LockAdapter lockAdapter;
    private LinearLayout mLockAllSuo;
    private ILockpresenter lockpresenter;
    private IHpresenter hpresenter;
    private IQiangpresenter qiangpresenter;
    /**
     * Periods from the last showData(Lockbean). The settings button reads this list to build its
     * intent extras.
     */
    private ArrayList<Lockbean.DataBean.PeriodsBean> arrayList = new ArrayList<>();
    private LinearLayout wai;
    private View popview;
    private RecyclerView recyclerView;
    private RelativeLayout mAll_add;
    /**
     * Starts as an empty window so it is never null. initPopup replaces it with the child-picker
     * popup.
     */
    private PopupWindow popupWindow = new PopupWindow();
    /**
     * Backs AllAdapter, so a clicked position indexes straight into this list.
     */
    private ArrayList<Allbean.DataBean> childList = new ArrayList<>();
    private AllAdapter allAdapter;
    private IDateuppresenter dateuppresenter;
    private TextView mLocaTing;
    private TextView mLockDangDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockall);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        dateuppresenter = new Dateuppresenter(this);
        qiangpresenter = new Qiangpresenter(this);
        hpresenter = new Hpresenter(this);
        lockpresenter = new Lockpresenter(this);
        // Lock data is requested here and again in onResume. On first start it is therefore
        // requested twice.
        lockpresenter.loadData(Sputils.getInstance().getchild(),System.currentTimeMillis() + "");
        initView();

        // Shows today's date and weekday until showData replaces them with the lock date from the
        // server data.
        SimpleDateFormat   sDateFormat    =   new    SimpleDateFormat("yyyy-MM-dd");
        String   date    =    sDateFormat.format(new    java.util.Date(System.currentTimeMillis()));
        String week = getWeek(date);
        mLockDangDate.setText(date + "  "+week);

        // Requests the current child's profile. showDatahpre then fills the avatar and name.
        hpresenter.loadData(Sputils.getInstance().getchild(), Sputils.getInstance().getuserid(),System.currentTimeMillis() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Parses a yyyy-MM-dd string and returns the Chinese weekday label for it. Exactly one of the
     * seven DAY_OF_WEEK checks can match, so the result is a single label. If parsing fails, the
     * stack trace is printed and the Calendar keeps the current time, so the label is today's
     * weekday.
     */
    public static String getWeek(String pTime) {

        String week = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            week += "星期日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            week += "星期一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            week += "星期二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            week += "星期三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            week += "星期四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            week += "星期五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            week += "星期六";
        }
        return week;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the list reflect changes saved in LockSetActivity after
        // it closes.
        lockpresenter.loadData(Sputils.getInstance().getchild(),System.currentTimeMillis() + "");
    }
    private void initView() {
        mLockIcon = findViewById(R.id.mLock_icon);
        mLockName = findViewById(R.id.mLock_name);
        mLockQian = findViewById(R.id.mLock_qian);
        mLockQiehuan = findViewById(R.id.mLock_qiehuan);
        mLockQiehuan.setOnClickListener(this);
        mLockLockImage = findViewById(R.id.mLock_lock_image);
        mLockLockImage.setOnClickListener(this);
        mLockLockTxt = findViewById(R.id.mLock_lock_txt);
        mLockSet = findViewById(R.id.mLock_set);
        mLockSet.setOnClickListener(this);
        mLockBack = findViewById(R.id.mLock_back);
        mLockBack.setOnClickListener(this);
        mLockRecy = findViewById(R.id.mLock_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mLockRecy.setLayoutManager(linearLayoutManager);
        mLockAllSuo = findViewById(R.id.mLock_all_suo);
        mLockAllSuo.setOnClickListener(this);
        mLocaTing = findViewById(R.id.mLoca_ting);
        mLocaTing.setOnClickListener(this);
        mLockDangDate = findViewById(R.id.mLock_dang_date);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mLock_back:
            finish();
            break;
            case R.id.mLock_set:
                Intent intent = new Intent(LockallActivity.this,LockSetActivity.class);
                // The list size is always sent. Begin-end strings go under "one", "two" and
                // "three" only for sizes 1 to 3, so a larger list sends only its size.
                intent.putExtra("size",arrayList.size()+"");
                if (arrayList.size()==1){
                    intent.putExtra("one",arrayList.get(0).getBegin()+"-"+arrayList.get(0).getEnd());
                } else if (arrayList.size() == 2){
                    intent.putExtra("one",arrayList.get(0).getBegin()+"-"+arrayList.get(0).getEnd());
                    intent.putExtra("two",arrayList.get(1).getBegin()+"-"+arrayList.get(1).getEnd());
                }else if (arrayList.size() == 3){
                    intent.putExtra("one",arrayList.get(0).getBegin()+"-"+arrayList.get(0).getEnd());
                    intent.putExtra("two",arrayList.get(1).getBegin()+"-"+arrayList.get(1).getEnd());
                    intent.putExtra("three",arrayList.get(2).getBegin()+"-"+arrayList.get(2).getEnd());
                }

                startActivity(intent);
            break;
            case R.id.mLock_qiehuan:
                // Requests all children of the user. The result is handled by showDatahpreall,
                // which builds and opens the picker.
                hpresenter.loadData1(Sputils.getInstance().getuserid(),System.currentTimeMillis() + "");
                break;
            case R.id.mLock_all_suo:
                // The action is chosen from the label text, which showData and the two toggle
                // callbacks set. If the label holds neither text, the tap does nothing.
                if (mLockLockTxt.getText().toString().contains("未锁定")){
                    qiangpresenter.loadData(Sputils.getInstance().getchild(),System.currentTimeMillis() + "");
                }else if (mLockLockTxt.getText().toString().contains("已锁定")){
                    qiangpresenter.loadDataqiangjie(Sputils.getInstance().getchild(),System.currentTimeMillis() + "");
                }
                break;
            case R.id.mLoca_ting:
                // Sends empty period and date strings. On a Datebean result, showData toasts 已停用
                // and closes the screen.
                dateuppresenter.loadData(Sputils.getInstance().getchild(), System.currentTimeMillis() + "","","");
                break;
        }
    }

    /**
     * Rebuilds the popup view, adapter and window on every call, and replaces childList's
     * contents. Each opening therefore shows the latest list.
     */
    private void initPopup(Allbean allbean) {
        popview = LayoutInflater.from(this).inflate(R.layout.all_item, null);
        wai = popview.findViewById(R.id.mAll_wai);
        mAll_add = popview.findViewById(R.id.mAll_add);
        recyclerView = popview.findViewById(R.id.mAll_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        childList.clear();
        childList.addAll(allbean.getData());
        allAdapter = new AllAdapter(childList, LockallActivity.this);
        recyclerView.setAdapter(allAdapter);
        allAdapter.setOnItemAllclick(new AllAdapter.OnItemAllclick() {
            @Override
            public void OnItemAllclick(View view, int position) {
                popupWindow.dismiss();
                // The id is stored first because both reloads below read it back from Sputils.
                Sputils.getInstance().setchild(childList.get(position).getChildId() + "");
                hpresenter.loadData(Sputils.getInstance().getchild(), Sputils.getInstance().getuserid(),System.currentTimeMillis() + "");
                lockpresenter.loadData(Sputils.getInstance().getchild(),System.currentTimeMillis() + "");
            }
        });
        // Fills the whole screen over a transparent background. It is created unfocusable, then
        // made focusable and touchable below.
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touches are disabled, so the outer container's click listener is how a tap
        // around the list dismisses the popup.
        wai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        mAll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(LockallActivity.this, BindActivity.class);
                startActivity(intent);
                // Binding a new child opens BindActivity and finishes this screen instead of
                // returning to it.
                finish();
            }
        });

    }
    /**
     * Replaces the period list and the date label from the lock data. The stop button is visible
     * only when there is at least one period. A lock status of 0 shows unlocked, and any other
     * value shows locked.
     */
    @Override
    public void showData(Lockbean lockbean) {
        arrayList.clear();
        arrayList.addAll(lockbean.getData().getPeriods());
        String week = getWeek(lockbean.getData().getLockDate());
        mLockDangDate.setText(lockbean.getData().getLockDate() + "  "+week);
        if (arrayList.size() > 0){
            mLocaTing.setVisibility(View.VISIBLE);
        }else {
            mLocaTing.setVisibility(View.GONE);
        }
        // A new adapter is built on every load rather than reusing the old one.
        lockAdapter = new LockAdapter(arrayList, this);
        mLockRecy.setAdapter(lockAdapter);
        lockAdapter.notifyDataSetChanged();
        if (lockbean.getData().getLockStatus() == 0){
            mLockLockImage.setImageResource(R.mipmap.lock_suo);
            mLockLockTxt.setText("未锁定");
        }else {
            mLockLockImage.setImageResource(R.mipmap.yi_suo);
            mLockLockTxt.setText("已锁定");
        }
    }

    @Override
    public void showData(Datebean datebean) {
        Toast.makeText(this,"已停用",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showDataf(FFbean fFbean) {
        Toast.makeText(this,fFbean.getMsg(),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showDatahpref(FFbean fFbean) {

    }

    @Override
    public void showDatahpre(Childbean childbean) {
        Glide.with(this).load(childbean.getData().getAvatar())
                .into(mLockIcon);
        mLockName.setText(""+childbean.getData().getName());
    }

    @Override
    public void showDatahpreall(Allbean allbean) {
        // 所有孩子列表
        initPopup(allbean);
        // Centred over the decor view so the full-screen popup covers the activity.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void showDatahpreallf(FFbean fFbean) {

    }
    /**
     * Switching the label to 已锁定 makes the next tap on the lock control request an unlock.
     */
    @Override
    public void showDataqian(FFbean qianbean) {
        mLockLockImage.setImageResource(R.mipmap.yi_suo);
        mLockLockTxt.setText("已锁定");
    }

    @Override
    public void showDataffqian(FFbean fFbean) {
        Toast.makeText(this,""+fFbean.getMsg(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDataqianjie(FFbean qianbean) {
        // Switching the label back to 未锁定 makes the next tap request a lock.
        mLockLockImage.setImageResource(R.mipmap.lock_suo);
        mLockLockTxt.setText("未锁定");
    }

    @Override
    public void showDataffqianjie(FFbean fFbean) {
        Toast.makeText(this,""+fFbean.getMsg(),Toast.LENGTH_SHORT).show();
    }
}
