/*
 * Shows one child's profile and lets the user edit, switch or unbind it. On creation the
 * Hpresenter loads the child whose id is stored in Sputils, and the showDatahpre callback fills
 * the form. Gender and grade come back from sub-activities through onActivityResult, and the
 * birthday comes from a date dialog. Save sends the form fields to Updatechildpresenter. Switching
 * fetches every child into a full-screen popup; picking one stores its id in Sputils and reloads
 * the form. Unbinding through Jiepresenter clears the stored id. Each presenter reports back
 * through its matching success or failure callback on this activity.
 */
package com.example.android_youth.activity.child;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.activity.inform.ChildguanActivity;
import com.example.android_youth.activity.inform.ChildsexActivity;
import com.example.android_youth.adapter.AllAdapter;
import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Jiebean;
import com.example.android_youth.bean.Updatechildbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.IJiepresenter;
import com.example.android_youth.presenter.IUpdatechildpresenter;
import com.example.android_youth.presenter.Jiepresenter;
import com.example.android_youth.presenter.Updatechildpresenter;
import com.example.android_youth.presenter.lock.Hpresenter;
import com.example.android_youth.presenter.lock.IHpresenter;
import com.example.android_youth.view.Hpreview;
import com.example.android_youth.view.Jieview;
import com.example.android_youth.view.Updatechildview;
import com.gyf.barlibrary.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Acts as the view for three presenters, each built with this activity, so their success and
 * failure callbacks land on the methods below.
 */
public class ChildSubActivity extends AppCompatActivity implements View.OnClickListener, Hpreview, Updatechildview, Jieview {

    private ImmersionBar immersionBar;
    private CircleImageView mChildIcon;
    private TextView mChildName;
    private ImageButton mChildQiehuan;
    private TextView mChildSheName;
    private TextView mChildGender;
    private TextView mChildDate;
    private TextView mChildAunc;
    private ImageButton mSubBack;
    private EditText mChildNickname;
    private TextView mChildGrade;
    private LinearLayout child;
    private LinearLayout birthday;
    private LinearLayout grade;
    private LinearLayout sex;
    private TextView mPreSave;
    Intent intent=null;
    private IHpresenter hpresenter;
    private IUpdatechildpresenter iUpdatechildpresenter;
    private TextView mPreChild;
    private TextView mSubJie;
    private IJiepresenter jiepresenter;
    private String type="1";
    private AllAdapter allAdapter;
    private View popview;
    /**
     * Starts as an empty PopupWindow so dismiss and show calls have an object before any popup is
     * built. initPopup replaces it with the real window each time the child list arrives.
     */
    private PopupWindow popupWindow=new PopupWindow();
    private RecyclerView recyclerView;
    private RelativeLayout mAll_add;
    private LinearLayout wai;
    /**
     * One list object is shared by the adapter and the item click handler, so a clicked position
     * indexes the same data the adapter shows.
     */
    private ArrayList<Allbean.DataBean> arrayList=new ArrayList<Allbean.DataBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_sub);
        immersionBar=ImmersionBar.with(this);
        immersionBar.init();
        jiepresenter=new Jiepresenter(this);
        hpresenter=new Hpresenter(this);
        iUpdatechildpresenter=new Updatechildpresenter(this);
        // Runs before initView, so the form fields must exist by the time showDatahpre is called
        // back. Each request passes the current time in milliseconds as a decimal string.
        hpresenter.loadData(Sputils.getInstance().getchild(),Sputils.getInstance().getuserid(),System.currentTimeMillis()+"");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null){
            immersionBar.destroy();
        }
    }

    private void initView() {

        mChildIcon = findViewById(R.id.mChild_icon);
        mChildName = findViewById(R.id.mChild_name);
        mChildQiehuan = findViewById(R.id.mChild_qiehuan);
        mChildQiehuan.setOnClickListener(this);
        mChildSheName = findViewById(R.id.mChild_she_name);
        mChildGender = findViewById(R.id.mChild_gender);
        mChildDate = findViewById(R.id.mChild_date);
        mChildAunc = findViewById(R.id.mChild_aunc);
        mSubBack = findViewById(R.id.mSub_back);
        mSubBack.setOnClickListener(this);
        mChildNickname = findViewById(R.id.mChild_nickname);
        mChildGrade = findViewById(R.id.mChild_grade);
        child = findViewById(R.id.child);
        birthday = findViewById(R.id.birthday);
        birthday.setOnClickListener(this);
        grade = findViewById(R.id.grade);
        grade.setOnClickListener(this);
        sex = findViewById(R.id.sex);
        sex.setOnClickListener(this);
        // Both this field and mPreChild look up the same view id, so the save case in onClick
        // matches R.id.mPre_child.
        mPreSave = findViewById(R.id.mPre_child);
        mPreSave.setOnClickListener(this);
        mPreChild = findViewById(R.id.mPre_child);
        mSubJie = findViewById(R.id.mSub_jie);
        mSubJie.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mSub_jie:
                    // Unbinds the stored child from the stored user. The presenter answers with
                    // showDatajie or showDatajief.
                    jiepresenter.loadData(Sputils.getInstance().getuserid(),Sputils.getInstance().getchild(),System.currentTimeMillis()+"");
                    break;
            case R.id.mChild_qiehuan:
                // Fetches every child of the user. The answer arrives in showDatahpreall, which
                // builds and shows the switch popup, or in showDatahpreallf with the server
                // message.
                hpresenter.loadData1(Sputils.getInstance().getuserid(),System.currentTimeMillis()+"");
                break;
            case R.id.mSub_back:
                finish();
                break;
            case R.id.sex:
                intent=new Intent(ChildSubActivity.this, ChildsexActivity.class);
                // Request code 223 marks the gender screen. onActivityResult only reads the result
                // when the result code is also 223.
                startActivityForResult(intent,223);
                break;
            case R.id.grade:
                intent=new Intent(ChildSubActivity.this, ChildguanActivity.class);
                // Request code 123 marks the grade screen, matched the same way in
                // onActivityResult.
                startActivityForResult(intent,123);
                break;
            case R.id.mPre_child:
                // Checks run in order: an empty nickname stops first, then a gender label that
                // holds neither gender character. Only a form passing both checks is sent.
                if (mChildNickname.getText().toString().length()<=0){
                    Toast.makeText(ChildSubActivity.this,"请输入昵称",Toast.LENGTH_SHORT).show();
                }else if (mChildGender.getText().toString().contains("男")||mChildGender.getText().toString().contains("女")){
                    // The server gets the code "1" when the label holds the male character and "0"
                    // otherwise. Relation, birthday and grade are sent as their displayed text,
                    // blank if unset.
                    if (mChildGender.getText().toString().contains("男")){
                        iUpdatechildpresenter.showupdateData(Sputils.getInstance().getuserid(),Sputils.getInstance().getchild(),
                                mChildAunc.getText().toString(),mChildNickname.getText().toString(),"1",mChildDate.getText().toString(),mChildGrade.getText().toString(),System.currentTimeMillis()+"");

                    }else {
                        iUpdatechildpresenter.showupdateData(Sputils.getInstance().getuserid(),Sputils.getInstance().getchild(),
                                mChildAunc.getText().toString(),mChildNickname.getText().toString(),"0",mChildDate.getText().toString(),mChildGrade.getText().toString(),System.currentTimeMillis()+"");

                    }
                }else {
                    Toast.makeText(ChildSubActivity.this,"请选择性别",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.birthday:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LinearLayout date_view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_date,null);
                final DatePicker datePicker = date_view.findViewById(R.id.date_picker);

                // Hides the calendar view so the dialog shows only the spinner-style picker.
                datePicker.setCalendarViewShown(false);
                builder.setView(date_view);
                builder.setTitle("选择出生日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int year = datePicker.getYear();
                        // DatePicker months count from zero, so the third month is read as 2 and
                        // written as 3.
                        int month = datePicker.getMonth() + 1;
                        int dayOfMonth = datePicker.getDayOfMonth();

                        // Writes year-month-day with no zero padding; the fifth day of the third
                        // month of year Y becomes "Y-3-5". This text is sent unchanged on save.
                        mChildDate.setText(year+"-"+month+"-"+dayOfMonth);
                        dialogInterface.cancel();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
                break;
            default:
                break;
        }
    }

    @Override
    public void showDatahpre(Childbean childbean) {

        // Glide loads the avatar URL asynchronously into the round image view.
        Glide.with(ChildSubActivity.this).load(childbean.getData().getAvatar()).into(mChildIcon);
        mChildName.setText(childbean.getData().getName()+"");
        // The editable nickname starts as the child's current name. Saving without edits sends
        // that name back.
        mChildNickname.setText(childbean.getData().getName()+"");
        // Concatenating with "" turns a null grade into the text "null", which this check blanks
        // out. A real value containing "null" would be blanked too. The same pattern is used for
        // birthday and relation below.
        if ((childbean.getData().getGrade()+"").contains("null")){
            mChildGrade.setText("");
        }else {
            mChildGrade.setText(childbean.getData().getGrade()+"");
        }

        mChildSheName.setText(childbean.getData().getDeviceInfo());
        // Any gender whose text contains "1" shows the male label. Every other value, null
        // included, shows the female label.
        if ((childbean.getData().getGender()+"").contains("1")){
            mChildGender.setText("男");
        }else {
            mChildGender.setText("女");
        }

        if ((childbean.getData().getBirthday()+"").contains("null")){
            mChildDate.setText("");
        }else {
            mChildDate.setText(childbean.getData().getBirthday()+"");
        }

        if ((childbean.getData().getRelation()+"").contains("null")){
            mChildAunc.setText("");
        }else {
            mChildAunc.setText(childbean.getData().getRelation()+"");
        }

    }

    @Override
    public void showDatahpref(FFbean fFbean) {
        Toast.makeText(ChildSubActivity.this,fFbean.getMsg(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDatahpreall(Allbean allbean) {
        // initPopup clears and refills this same list, so after it runs the list matches allbean's
        // data.
        arrayList.clear();
        arrayList.addAll(allbean.getData());
        // initPopup must run before showing, because it builds popview and replaces popupWindow.
        initPopup(allbean);
        // Anchors the popup to the decor view, centred with no offset. With MATCH_PARENT sizes it
        // covers the whole window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);

    }

    @Override
    public void showDatahpreallf(FFbean fFbean) {
        Toast.makeText(ChildSubActivity.this,""+fFbean.getMsg(),Toast.LENGTH_SHORT).show();
    }
    private void initPopup(Allbean allbean) {
        // Inflates a fresh layout on every call, so the views and listeners below belong to this
        // popup instance only.
        popview= LayoutInflater.from(this).inflate(R.layout.all_item,null);
        wai=popview.findViewById(R.id.mAll_wai);
        mAll_add=popview.findViewById(R.id.mAll_add);
        recyclerView=popview.findViewById(R.id.mAll_recy);
        //1.设置线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //2.设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        arrayList.clear();
        arrayList.addAll(allbean.getData());
        // The adapter gets the shared list itself, so positions it reports index arrayList
        // directly.
        allAdapter=new AllAdapter(arrayList,this);
        recyclerView.setAdapter(allAdapter);
        allAdapter.setOnItemAllclick(new AllAdapter.OnItemAllclick() {
            @Override
            public void OnItemAllclick(View view, int position) {
                // Dismisses first, then saves the chosen child's id. The reload then reads that
                // new id from Sputils, and showDatahpre refills the form for the chosen child.
                popupWindow.dismiss();
                Sputils.getInstance().setchild(arrayList.get(position).getChildId()+"");
                hpresenter.loadData(Sputils.getInstance().getchild(),Sputils.getInstance().getuserid(),System.currentTimeMillis()+"");
            }
        });
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A background drawable is set together with the touch and focus flags. Focusable lets the
        // popup take key events, so back can close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);//相应触摸事件
        popupWindow.setFocusable(true);//设置窗口允许获得焦点
        // The outer container closes the popup when tapped, since outside touches are turned off.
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
                    Intent intent=new Intent(ChildSubActivity.this,BindActivity.class);
                    startActivity(intent);
                    // Adding a child leaves this screen entirely: the popup closes, the bind
                    // screen opens, and this activity finishes instead of staying on the back
                    // stack.
                    finish();

            }
        });

    }
    @Override
    public void showupdate(Updatechildbean updatechildbean) {
        // Shows a success toast and closes the screen, so the edited profile is not reloaded here.
        Toast.makeText(ChildSubActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showupdateF(FFbean fFbean) {
        // Shows the server message; the screen stays open so the user can correct the form and
        // save again.
        Toast.makeText(ChildSubActivity.this,""+fFbean.getMsg(),Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match before the extra is read. A back press from the sub-screen usually
        // returns a different result code and changes nothing.
        if (requestCode==123&&resultCode==123){
            mChildGrade.setText(data.getStringExtra("grade"));
        }
        if (requestCode==223&&resultCode==223){
            // The returned text replaces the label as is. On save it is mapped to "1" or "0" only
            // by the male and female characters it contains.
            mChildGender.setText(data.getStringExtra("sex"));
        }
    }


    @Override
    public void showDatajief(FFbean jiebean) {
        // Failure leaves the stored child id unchanged and keeps the screen open.
        Toast.makeText(ChildSubActivity.this,""+jiebean.getMsg(),Toast.LENGTH_SHORT).show();
    }
    @Override
    public void showDatajie(Jiebean jiebean) {
        Toast.makeText(ChildSubActivity.this,"解绑成功",Toast.LENGTH_SHORT).show();
        // Clears the stored child id so later screens no longer read the unbound child, then
        // closes this one.
        Sputils.getInstance().setchild("");
        finish();
    }
}
