/*
 * Lets the user edit up to three daily lock periods and a start date for the child whose id
 * Sputils holds, then sends them to Dateuppresenter. Each time label records in biaoshi which
 * label was tapped and opens one shared hour-minute dialog. onDateSet then writes the picked time
 * back to that label. The add and delete buttons show or hide the third row and set mode, and the
 * save handler reads mode together with the labels' text to decide how many periods to join. As
 * the Dateview, a Datebean result shows a toast and closes the screen, while an FFbean shows its
 * message.
 */
package com.example.android_youth.activity.lock;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.android_youth.R;
import com.example.android_youth.bean.Datebean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.lock.Dateuppresenter;
import com.example.android_youth.presenter.lock.IDateuppresenter;
import com.example.android_youth.utils.DateTimeDialogOnlyTime;
import com.example.android_youth.utils.SlideLayout;
import com.example.android_youth.view.Dateview;
import com.gyf.barlibrary.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LockSetActivity extends AppCompatActivity implements View.OnClickListener, Dateview, DateTimeDialogOnlyTime.MyOnDateSetListener {
    private ImageButton mLockBack;
    private ImageView mLockTianjia;
    private TextView mOneStart, mOneStartTwo;
    private TextView mTwoStart, mTwoStartTwo;
    private TextView mThreeStart, mThreeStartTwo;
    private ImageView mLockDelete;
    private SlideLayout mLockThree;
    private TextView mLockSave;
    /**
     * Empty at start, "1" after the add button, "0" after the delete button. Save only treats a
     * value containing "0" specially, so "" and "1" take the same path.
     */
    private String mode = "";
    private ImmersionBar immersionBar;
    /**
     * Which label the open time dialog is filling: "1", "2" and "3" are the start labels of rows
     * one to three, and "11", "22" and "33" are their end labels. onDateSet matches these exactly,
     * so any other value, including the initial empty string, leaves every label unchanged.
     */
    String biaoshi = "";
    private IDateuppresenter dateuppresenter;
    private TextView mOneDate;
    /**
     * Zero-padded month of the last confirmed start date. It is assigned from inside the anonymous
     * confirm listener of the date dialog.
     */
    private String month1;
    private DateTimeDialogOnlyTime dateTimeDialogOnlyTimeHMS;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mFormatter = new SimpleDateFormat("HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_set);
        // Created once and reused for every time label. The activity is passed as both context and
        // listener, so picks arrive at onDateSet.
        dateTimeDialogOnlyTimeHMS = new DateTimeDialogOnlyTime(this, this, true, false, false);

        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initView();
        // The presenter gets this activity as its Dateview, so results come back to showData and
        // showDataf below.
        dateuppresenter = new Dateuppresenter(this);
        // Rows one and two start filled as 08:00-12:00 and 14:00-16:00. Row three keeps its layout
        // text until the add button replaces it.
        mOneStart.setText("08:00");
        mOneStartTwo.setText("12:00");
        mTwoStart.setText("14:00");
        mTwoStartTwo.setText("16:00");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
    private void showHourMinuteSecond() {
        // Every time label reaches this method after setting biaoshi. biaoshi must be set first,
        // because onDateSet reads it when the pick comes back.
        dateTimeDialogOnlyTimeHMS.hideOrShow();
    }
    private void initView() {
        mLockBack = findViewById(R.id.mLock_back);
        mLockBack.setOnClickListener(this);
        mLockTianjia = findViewById(R.id.mLock_tianjia);
        mLockTianjia.setOnClickListener(this);
        mOneStart = findViewById(R.id.mOne_start);
        mOneStart.setOnClickListener(this);
        mTwoStart = findViewById(R.id.mTwo_start);
        mTwoStart.setOnClickListener(this);
        mThreeStart = findViewById(R.id.mThree_start);
        mThreeStart.setOnClickListener(this);
        mLockDelete = findViewById(R.id.mLock_delete);
        mLockDelete.setOnClickListener(this);
        mLockThree = findViewById(R.id.mLock_three);
        mLockSave = findViewById(R.id.mLock_save);
        mLockSave.setOnClickListener(this);
       mOneStartTwo = findViewById(R.id.mOne_start_two);
        mOneStartTwo.setOnClickListener(this);
        mTwoStartTwo = findViewById(R.id.mTwo_start_two);
        mTwoStartTwo.setOnClickListener(this);
        mThreeStartTwo = findViewById(R.id.mThree_start_two);
        mThreeStartTwo.setOnClickListener(this);
        mOneDate = findViewById(R.id.mOne_date);
        mOneDate.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLock_back:
                finish();
                break;
            case R.id.mLock_tianjia:
                // Puts the placeholder containing 点击 into row three. Save treats any label still
                // containing that substring as unset.
                mode = "1";
                mThreeStart.setText("点击设置时间段");
                mLockThree.setVisibility(View.VISIBLE);
                mLockTianjia.setVisibility(View.GONE);
                break;
            case R.id.mOne_start:
                biaoshi = "1";
                showHourMinuteSecond();
                break;
            case R.id.mTwo_start:
                biaoshi = "2";
                showHourMinuteSecond();
                break;
            case R.id.mThree_start:
                biaoshi = "3";
                showHourMinuteSecond();
                break;
            case R.id.mOne_start_two:
                biaoshi = "11";
                showHourMinuteSecond();
                break;
            case R.id.mTwo_start_two:
                biaoshi = "22";
                showHourMinuteSecond();
                break;
            case R.id.mThree_start_two:
                biaoshi = "33";
                showHourMinuteSecond();
                break;
            case R.id.mOne_date:
                AlertDialog.Builder builder = new AlertDialog.Builder(LockSetActivity.this);
                // Inflated without a parent because the AlertDialog hosts the layout.
                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_date, null);

                final DatePicker datePicker = layout.findViewById(R.id.date_picker);
                // Shows only the spinners, not the calendar view.
                datePicker.setCalendarViewShown(false);
                builder.setView(layout);
                builder.setTitle("选择出生日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    private String day1;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = datePicker.getYear();
                        String yearstr = year + "";
                        // DatePicker months are zero-based, so one is added. For example, March
                        // comes back as 2, becomes "3" and is padded to "03", and day 7 is padded
                        // to "07", giving a label ending in -03-07.
                        int month = datePicker.getMonth();
                        int month_next = month + 1;
                        String monthstr = month_next + "";
                        String dayofmonth = datePicker.getDayOfMonth() + "";
                        if (monthstr.length() == 1) {
                            month1 = "0" + monthstr;
                        } else {
                            month1 = monthstr;
                        }
                        if (dayofmonth.length() == 1) {
                            day1 = "0" + dayofmonth;
                        } else {
                            day1 = dayofmonth;
                        }
                        mOneDate.setText(yearstr + "-" + month1 + "-" + day1);
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.mLock_save:
                // The date label must no longer contain 点击, the marker for unset text. Otherwise
                // only a toast is shown and nothing is sent.
                if (mOneDate.getText().toString().contains("点击")) {
                    Toast.makeText(this, "请设置启用日期", Toast.LENGTH_SHORT).show();
                } else {
                    // Mode "0" means row three was removed, so at most two periods are sent and
                    // row three's labels are never read. With the defaults, mTwoStart holds
                    // "14:00", so the else branch sends "08:00-12:00;14:00-16:00".
                    if (mode.contains("0")) {
                        if (mTwoStart.getText().toString().contains("点击") && mOneStart.getText().toString().contains(":")) {
                            // Arguments are: the child id from Sputils, the current time in
                            // milliseconds as a string, the periods as start-end pairs joined by
                            // ";", and the chosen date.
                            dateuppresenter.loadData(Sputils.getInstance().getchild(), System.currentTimeMillis() + "",mOneStart.getText().toString() + "-" + mOneStartTwo.getText().toString(), mOneDate.getText().toString());
                        } else {
                            dateuppresenter.loadData(Sputils.getInstance().getchild(), System.currentTimeMillis() + "",mOneStart.getText().toString() + "-" + mOneStartTwo.getText().toString() + ";" + mTwoStart.getText().toString() + "-" + mTwoStartTwo.getText().toString(), mOneDate.getText().toString());
                        }
                    } else {
                        // The checks run in order. If row two is unset, one period is sent. If row
                        // two is set and row three is unset, two are sent. Otherwise three are
                        // sent, for example "08:00-12:00;14:00-16:00;19:00-20:00".
                        if (mTwoStart.getText().toString().contains("点击") && mOneStart.getText().toString().contains(":")) {
                            dateuppresenter.loadData(Sputils.getInstance().getchild(), System.currentTimeMillis() + "",mOneStart.getText().toString() + "-" + mOneStartTwo.getText().toString(), mOneDate.getText().toString());
                        } else if (mTwoStart.getText().toString().contains(":") && mThreeStart.getText().toString().contains("点击")) {
                            dateuppresenter.loadData(Sputils.getInstance().getchild(), System.currentTimeMillis() + "",mOneStart.getText().toString() + "-" + mOneStartTwo.getText().toString() + ";" + mTwoStart.getText().toString() + "-" + mTwoStartTwo.getText().toString(), mOneDate.getText().toString());
                        } else {
                            dateuppresenter.loadData(Sputils.getInstance().getchild(), System.currentTimeMillis() + "",mOneStart.getText().toString() + "-" + mOneStartTwo.getText().toString() + ";" + mTwoStart.getText().toString() + "-" + mTwoStartTwo.getText().toString() + ";" + mThreeStart.getText().toString() + "-" + mThreeStartTwo.getText().toString(), mOneDate.getText().toString());
                        }
                    }
                }
                break;
            case R.id.mLock_delete:
                // Hides row three without clearing its labels. Those labels are ignored because
                // save's mode "0" branch never reads them.
                mode = "0";
                mLockThree.setVisibility(View.GONE);
                mLockTianjia.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void showData(Datebean datebean) {
        // A successful upload closes the screen after the toast.
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showDataf(FFbean fFbean) {
        Toast.makeText(this, fFbean.getMsg() + "", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onDateSet(Date date) {
        // Uses exact string matches, so "1" and "11" select different labels even though one
        // contains the other.
        if (biaoshi.equals("1")) {
            mOneStart.setText(mFormatter.format(date) + "");
        } else if (biaoshi.equals("11")){
            mOneStartTwo.setText(mFormatter.format(date) + "");
        } else if (biaoshi.equals("2")) {
            mTwoStart.setText(mFormatter.format(date) + "");
        } else if (biaoshi.equals("22")){
            mTwoStartTwo.setText(mFormatter.format(date) + "");
        } else if (biaoshi.equals("3")) {
            mThreeStart.setText(mFormatter.format(date) + "");
        } else if (biaoshi.equals("33")){
            mThreeStartTwo.setText(mFormatter.format(date) + "");
        }
    }
}
