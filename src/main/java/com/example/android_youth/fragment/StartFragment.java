/*
 * Builds the home screen that shows a bound child's card, a banner carousel, an unread-message
 * dot, a usage-minutes label and a featured video cover. onCreateView wires four presenters to
 * this fragment as their callback target and starts their loads, each with the current time in
 * milliseconds as a string. The presenters answer through the show/load methods here: success
 * callbacks fill views, and most failure callbacks toast the message of an FFbean. onResume
 * refreshes the unread count and the child card, and when no child id is stored showDatahpreall
 * picks the first bound child and chains into the single-child load. Click handling gates the
 * location and lock screens on a stored child id and the VIP value, with initPopup building the
 * VIP prompt on demand.
 */
package com.example.android_youth.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.android_youth.R;
import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.activity.VideoActivity;
import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.child.ChildSubActivity;
import com.example.android_youth.activity.inform.MessageActivity;
import com.example.android_youth.activity.location.GetLocationActivity;
import com.example.android_youth.activity.lock.LockallActivity;
import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Bannerbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Videobean;
import com.example.android_youth.bean.Weibean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.IVideopresenter;
import com.example.android_youth.presenter.Videopresenter;
import com.example.android_youth.presenter.lock.Hpresenter;
import com.example.android_youth.presenter.lock.IHpresenter;
import com.example.android_youth.presenter.login.IWeipresenter;
import com.example.android_youth.presenter.login.Weipresenter;
import com.example.android_youth.presenter.start.Bannerpresenter;
import com.example.android_youth.presenter.start.IBannerpresenter;
import com.example.android_youth.utils.MyLoder;
import com.example.android_youth.view.Bannerview;
import com.example.android_youth.view.Hpreview;
import com.example.android_youth.view.Viview;
import com.example.android_youth.view.Weiview;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Serves as the view for all four presenters at once, so every callback interface lands on this
 * one object and writes to the views looked up in initView.
 */
public class StartFragment extends Fragment implements Bannerview, View.OnClickListener, Weiview, Viview, Hpreview {

    /**
     * Root of the inflated layout; initView searches it for every child view, so it must be set
     * before initView runs.
     */
    private View view;
    private CircleImageView mStartIcon;
    private TextView mStartName;
    private ImageView mStartMessage;
    private ImageView mStartJia;
    private RelativeLayout mStartDianjiBanding;
    private TextView mStartSheName;
    private RelativeLayout mStartDingwei;
    private RelativeLayout mStartSuoping;
    private Banner mStartBanner;
    private IBannerpresenter bannerpresenter;
    private ImageView mStartVideo;
    private TextView mStartDate;
    private TextView mStartHong;
    private IWeipresenter weipresenter;
    private ImageView mStartBofang;
    /**
     * Set only by showData; until that callback arrives it is null, and the play click passes
     * whatever it holds.
     */
    private String videoUrl;
    private IVideopresenter videopresenter;
    private IHpresenter hpresenter;
    /**
     * mStartZhan and mStartYin are toggled as a pair: the first is shown when a child is known,
     * the second when none is bound.
     */
    private LinearLayout mStartZhan;
    private LinearLayout mStartYin;
    /**
     * Starts empty so the lock-screen extra is an empty string until showDatahpre stores a child
     * avatar.
     */
    private String avatar = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_start,container,false);
        bannerpresenter = new Bannerpresenter(this);
        weipresenter = new Weipresenter(this);
        videopresenter = new Videopresenter(this);
        hpresenter = new Hpresenter(this);
        // Views are looked up before any load starts, so callbacks find the fields already set.
        initView();
        // The timestamp travels as text, e.g. 12345 ms becomes "12345".
        weipresenter.loadData(Sputils.getInstance().getuserid(),System.currentTimeMillis()+"");
        bannerpresenter.loadData(System.currentTimeMillis()+"");
        // Prepending "" turns the user id into a string; a null id becomes the text "null".
        bannerpresenter.loadDatach(""+ Sputils.getInstance().getuserid(),System.currentTimeMillis()+"");
        videopresenter.loadData(System.currentTimeMillis()+"");
        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, and also right after onCreateView, so the unread
        // count is requested twice on first display.
        weipresenter.loadData(Sputils.getInstance().getuserid(),System.currentTimeMillis()+"");

        // Concatenation turns a null child id into "null", which the contains test rejects; an
        // empty id fails the length test.
        String child = ""+ Sputils.getInstance().getchild();
        Log.e("child", "" + child);
        if(child.length()>0&&!child.contains("null")) {
            // The child panel is shown at once, before the child data arrives.
            hpresenter.loadData(Sputils.getInstance().getchild(), Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
            mStartZhan.setVisibility(View.VISIBLE);
            mStartYin.setVisibility(View.GONE);
        }else{
            // This branch leaves the panels unchanged; showDatahpreall decides which one shows
            // once the list of children arrives.
            hpresenter.loadData1(Sputils.getInstance().getuserid(), System.currentTimeMillis()+"");

        }
    }

    /**
     * Parallel lists: index i in both describes the same banner item, and both are refilled by
     * showDatabanner.
     */
    private ArrayList<String> banner_title=new ArrayList<>();
    private ArrayList<String> banner_image=new ArrayList<>();

    /**
     * Only the icon, message, add, bind row, lock, location and play views get click handling; the
     * rest are display-only.
     */
    private void initView() {
        mStartIcon = view.findViewById(R.id.mStart_icon);
        mStartIcon.setOnClickListener(this);
        mStartName = view.findViewById(R.id.mStart_name);
        mStartMessage = view.findViewById(R.id.mStart_message);
        mStartMessage.setOnClickListener(this);
        mStartJia = view.findViewById(R.id.mStart_jia);
        mStartJia.setOnClickListener(this);
        mStartDianjiBanding = view.findViewById(R.id.mStart_dianji_banding);
        mStartDianjiBanding.setOnClickListener(this);
        mStartSheName = view.findViewById(R.id.mStart_she_name);
        mStartSuoping = view.findViewById(R.id.mStart_suoping);
        mStartSuoping.setOnClickListener(this);
        mStartDingwei = view.findViewById(R.id.mStart_dingwei);
        mStartDingwei.setOnClickListener(this);
        mStartBanner = view.findViewById(R.id.mStart_banner);
        mStartVideo = view.findViewById(R.id.mStart_video);
        mStartDate = view.findViewById(R.id.mStart_date);
        mStartHong = view.findViewById(R.id.mStart_hong);
        mStartBofang = view.findViewById(R.id.mStart_bofang);
        mStartBofang.setOnClickListener(this);
        mStartZhan = view.findViewById(R.id.mStart_zhan);
        mStartYin = view.findViewById(R.id.mStart_yin);
    }

    @Override
    public void showDatabanner(Bannerbean bannerbean) {
        // Clearing first keeps repeated callbacks from appending a second copy of the slides.
        banner_image.clear();
        banner_title.clear();
        // An empty data list leaves both lists empty, so the banner starts with no slides.
        for (int i = 0; i < bannerbean.getData().size(); i++) {
            banner_image.add(bannerbean.getData().get(i).getCoverImage());
            banner_title.add(bannerbean.getData().get(i).getTitle());
        }
        //设置banner轮播样式
        mStartBanner.setBannerStyle(0);
        mStartBanner.setImageLoader(new MyLoder());
        mStartBanner.setImages(banner_image);
        mStartBanner.setBannerAnimation(Transformer.Default);
        mStartBanner.setBannerTitles(banner_title);
        // 2000 ms between automatic slide changes.
        mStartBanner.setDelayTime(2000);
        mStartBanner.isAutoPlay(true);
        // start() applies every setting made above, so it has to come after them.
        mStartBanner.setIndicatorGravity(6).start();
        // 圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStartBanner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is recomputed from the current width and height, so the 20 px
                    // corners follow size changes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
                }
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without clipping to the outline, the rounded shape would not trim the slide images.
            mStartBanner.setClipToOutline(true);
        }
        // 点击事件
        mStartBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the same data the slide lists were built from; any type text
                // containing "1", such as "1" or "11", opens the keyword as a URI, and other types
                // do nothing.
                if(bannerbean.getData().get(position).getType().contains("1")) {
                    Uri uri = Uri.parse("" + bannerbean.getData().get(position).getKeyword());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the viewer start as its own task outside this app's stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void showDatafbanner(FFbean fFbean) {
        // The message is concatenated, so a missing message shows as the text "null".
        Toast.makeText(getContext(),""+fFbean.getMsg(),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showDatadate(FFbean bannerbean) {
        // The data is shown followed by a minutes suffix, e.g. 35 becomes "35" plus the suffix.
        mStartDate.setText(bannerbean.getData()+"分钟");
    }

    @Override
    public void showDatadatef(FFbean fFbean) {
        Toast.makeText(getContext(),""+fFbean.getMsg(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mStart_jia:
                // The add button and the bind row both lead to the same binding screen.
                startActivity(new Intent(getContext(), BindActivity.class));
                break;
            case R.id.mStart_dianji_banding:
                startActivity(new Intent(getContext(), BindActivity.class));
                break;
            case R.id.mStart_message:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.mStart_dingwei:
                //友盟统计
                MobclickAgent.onEvent(getContext(), "click_Location_sharing");

                // Location sharing opens only when a child id is stored and the VIP value
                // contains "1". Without a child it sends the user to binding, and without VIP it
                // shows the upgrade popup.
                if(Sputils.getInstance().getchild().length()>0) {
                    if(Sputils.getInstance().getvip().contains("1")) {
                        // Only coarse location is checked, but both fine and coarse are requested
                        // with code 100 through the activity, so the result goes to the activity's
                        // permission callback.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(new Intent(getContext(), GetLocationActivity.class));
                        } else {
                            String[] mStr = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                            ActivityCompat.requestPermissions(getActivity(), mStr, 100);
                        }
                    }else {
                        // initPopup() must run before showAtLocation. It creates popview and replaces
                        // the empty PopupWindow that popupWindow starts with.
                        initPopup();
                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                }else {
                    Toast.makeText(getContext(),"请先绑定孩子端",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), BindActivity.class));
                }
                break;
            case R.id.mStart_suoping:
                MobclickAgent.onEvent(getContext(), "click_suopingyaokong");
                // Lock remote control uses the same gating as location sharing: a child id first,
                // then VIP.
                if(Sputils.getInstance().getchild().length()>0) {
                    if(Sputils.getInstance().getvip().contains("1")) {
                        Intent intent = new Intent(getContext(), LockallActivity.class);
                        // Passes the displayed child name and the stored avatar text to the lock
                        // screen.
                        intent.putExtra("name",mStartName.getText().toString());
                        intent.putExtra("icon",avatar);
                        startActivity(intent);
                    }else {
                        initPopup();
                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                    }
                }else {
                    Toast.makeText(getContext(),"请先绑定孩子端",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), BindActivity.class));

                }
                break;
            case R.id.mStart_bofang:
                // videoUrl may still be null if showData has not run yet.
                Intent intent = new Intent(getContext(), VideoActivity.class);
                intent.putExtra("video",videoUrl);
                startActivity(intent);
                break;
            case R.id.mStart_icon:
                // The name holds the placeholder set by showDatahpreall when no child is bound, so
                // the icon leads to binding instead of the child detail screen.
                if(mStartName.getText().toString().contains("绑定设备")){
                    startActivity(new Intent(getContext(), BindActivity.class));
                    Toast.makeText(getContext(),"请先绑定孩子端设备",Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(getContext(), ChildSubActivity.class));
                }
                break;
        }
    }

    @Override
    public void loadData(Weibean weibean) {
        // A count of zero or less hides the red dot; e.g. 3 shows it.
        if(weibean.getData()<=0){
            mStartHong.setVisibility(View.GONE);
        }else{
            mStartHong.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void showData(Videobean videobean) {
        videoUrl = videobean.getData().getVideoUrl();
        RoundedCorners roundedCorners = new RoundedCorners(20);
        // Transforms run in order: the image is center-cropped first, then its corners are rounded
        // with a 20 px radius.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).asBitmap().apply(options).load(videobean.getData().getCoverImage()).into(mStartVideo);
    }

    @Override
    public void showDataff(FFbean videobean) {
        Toast.makeText(getContext(),""+videobean.getMsg(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDataf(FFbean fFbean) {
        // On failure the dot is hidden, so a stale count is not left showing.
        mStartHong.setVisibility(View.GONE);
        Toast.makeText(getContext(),""+fFbean.getMsg(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDatahpre(Childbean childbean) {
        // Once child data arrives the bind row stops responding to clicks; nothing in this class
        // enables it again.
        mStartDianjiBanding.setEnabled(false);
        // Stored as text for the lock-screen extra; a missing avatar becomes "null".
        avatar = ""+childbean.getData().getAvatar();
        Glide.with(this)
                .load(childbean.getData().getAvatar())
                .into(mStartIcon);
        mStartName.setText(""+childbean.getData().getName());
        mStartSheName.setText(""+childbean.getData().getDeviceInfo());
    }

    @Override
    public void showDatahpref(FFbean fFbean) {
        Toast.makeText(getContext(),""+fFbean.getMsg(),Toast.LENGTH_SHORT).show();

    }


    @Override
    public void showDatahpreall(Allbean allbean) {
        // An empty list swaps in the unbound panel and sets the placeholder name that the icon
        // click checks.
        if(allbean.getData().size()<=0){
            mStartZhan.setVisibility(View.GONE);
            mStartYin.setVisibility(View.VISIBLE);
            mStartName.setText("绑定设备");
        }else {
            // The first bound child becomes the current one, and storing it sends the next
            // onResume down the single-child path.
            Sputils.getInstance().setchild(allbean.getData().get(0).getChildId());
            hpresenter.loadData(Sputils.getInstance().getchild(), Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
            mStartZhan.setVisibility(View.VISIBLE);
            mStartYin.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDatahpreallf(FFbean fFbean) {
        Toast.makeText(getContext(),""+fFbean.getMsg(),Toast.LENGTH_SHORT).show();
    }


    private TextView mKai_qu;
    private TextView mKai_sure;
    private View popview;

    /**
     * Holds an empty window until initPopup replaces it, so the field is never null.
     */
    private PopupWindow popupWindow = new PopupWindow();

    /**
     * Each call inflates a fresh layout and builds a new window, replacing the previous one and
     * its listeners.
     */
    private void initPopup() {
        popview = LayoutInflater.from(getContext()).inflate(R.layout.kaitong_vip_item, null);
        mKai_qu = popview.findViewById(R.id.mKai_qu);
        mKai_sure = popview.findViewById(R.id.mKai_sure);
        // Sized to fill the screen; focusability is set to true a few lines below.
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A transparent background drawable lets the layout's own backdrop show through.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the popup do not close it; only the two buttons dismiss it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // Focusable lets the window take key input, such as the back key.
        popupWindow.setFocusable(true);
        mKai_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button opens the VIP screen and then closes the prompt.
                Intent intent = new Intent(getContext(), VipActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        mKai_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button only closes the prompt.
                popupWindow.dismiss();
            }
        });

    }
}
