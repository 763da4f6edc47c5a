/*
 * Shows the user's profile page: avatar, name, membership state, and rows that open other
 * activities. onCreateView inflates and wires the views, then asks a Presonalpresenter, built with
 * this fragment as its Preview, to load data for the stored user id, passing the current time in
 * milliseconds as a string. onResume repeats that request. The Preview override loadData takes a
 * Prebean, fills the views and stores the membership flag through Sputils. loadfData takes an
 * FFbean and toasts its message.
 */
package com.example.android_youth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.activity.BangActivity;
import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.WithActivity;
import com.example.android_youth.activity.ZhangActivity;
import com.example.android_youth.activity.inform.MessageActivity;
import com.example.android_youth.activity.inform.PresonalActivity;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Prebean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.IPresonalpresenter;
import com.example.android_youth.presenter.Presonalpresenter;
import com.example.android_youth.view.Preview;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends Fragment implements  View.OnClickListener, Preview {
    private View view;
    private CircleImageView mMineIcon;
    private TextView mMineName;
    private TextView mMineQian;
    private TextView mMineVipDate;
    private Button mMineKaitong;
    private LinearLayout mMineVipTeLin;
    private LinearLayout mMineMessage;
    private LinearLayout mMineBang;
    private LinearLayout mMineZhang;
    private LinearLayout mMineGuan;
    /**
     * Created in onCreateView, which the fragment lifecycle runs before onResume uses this field.
     */
    private IPresonalpresenter presonalpresenter;
    /**
     * Reused by the avatar and membership-button clicks; the other rows build a fresh Intent
     * inline.
     */
    Intent intent = null;

      @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine,container,false);
                presonalpresenter = new Presonalpresenter(this);
               // Must run after inflation, because it looks views up in view, and before
               // loadData(Prebean) writes into the fields it sets.
               initView();
               presonalpresenter.loadData(Sputils.getInstance().getuserid(),""+System.currentTimeMillis());
            return view;
       }

       /**
        * Registers this fragment as the click listener for the avatar, the kaitong button and the
        * message, bang, zhang and guan rows; onClick tells them apart by id.
        */
       private void initView() {
        mMineIcon = view.findViewById(R.id.mMine_icon);
        mMineIcon.setOnClickListener(this);
        mMineName = view.findViewById(R.id.mMine_name);
        mMineQian = view.findViewById(R.id.mMine_qian);
        mMineVipDate = view.findViewById(R.id.mMine_vip_date);
        mMineKaitong = view.findViewById(R.id.mMine_kaitong);
        mMineKaitong.setOnClickListener(this);
        mMineVipTeLin = view.findViewById(R.id.mMine_vip_te_lin);
        mMineMessage = view.findViewById(R.id.mMine_message);
        mMineMessage.setOnClickListener(this);
        mMineBang = view.findViewById(R.id.mMine_bang);
        mMineBang.setOnClickListener(this);
        mMineZhang = view.findViewById(R.id.mMine_zhang);
        mMineZhang.setOnClickListener(this);
        mMineGuan = view.findViewById(R.id.mMine_guan);
        mMineGuan.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

           switch (v.getId()){
               case R.id.mMine_icon:
                   intent = new Intent(getContext(), PresonalActivity.class);
                   startActivity(intent);
                   break;

               case R.id.mMine_bang:
                   startActivity(new Intent(getContext(), BangActivity.class));
                   break;

               case R.id.mMine_zhang:
                   startActivity(new Intent(getContext(), ZhangActivity.class));
                   break;

               case R.id.mMine_kaitong://立即开通
                   // Records an analytics event through the Umeng agent before opening
                   // VipActivity.
                   MobclickAgent.onEvent(getContext(), "click_Myinterface_activate_now");
                   intent = new Intent(getContext(), VipActivity.class);
                   startActivity(intent);
                   break;

               case R.id.mMine_guan:
                   startActivity(new Intent(getContext(), WithActivity.class));
                   break;

               case R.id.mMine_message:
                   startActivity(new Intent(getContext(), MessageActivity.class));
                   break;



              default:
               break;
           }
    }



    @Override
    public void loadData(Prebean prebean) {

        // The membership flag is stored as a string before any view is touched; for example, 1
        // becomes "1".
        Sputils.getInstance().setvip(prebean.getData().getIsMember()+"");

        Glide.with(getContext()).load(prebean.getData().getAvatar()).into(mMineIcon);
        mMineName.setText(""+ prebean.getData().getName());

         // Only an isMember value of 1 counts as a member: it shows mMineQian and the end time
         // from getMemberInfo and sets the renewal label. Any other value hides both views and
         // sets the activation label.
         if ( prebean.getData().getIsMember() == 1){
             mMineQian.setVisibility(View.VISIBLE);
             mMineVipDate.setText(""+ prebean.getData().getMemberInfo().getEndTime());
             mMineKaitong.setText("立即续费");
             mMineVipDate.setVisibility(View.VISIBLE);
            }else {
              mMineQian.setVisibility(View.GONE);
              mMineKaitong.setText("立即开通");
              mMineVipDate.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadfData(FFbean fFbean) {
        Toast.makeText(getContext(),fFbean.getMsg(),Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so coming back from any activity opened here,
        // such as VipActivity, fetches the profile and membership state again.
        presonalpresenter.loadData(Sputils.getInstance().getuserid(),""+System.currentTimeMillis());
    }
}
