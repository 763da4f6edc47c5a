/*
 * Loads the plan list once through Vippreesenter into an ArrayList that VipAdapter renders
 * directly, so a refresh replaces the list's contents and notifies the adapter. Tapping a row
 * records its index and tells the adapter to highlight that row. The buy button then pays for the
 * plan at that index.
 */
package com.example.android_youth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.adapter.VipAdapter;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Vipbean;
import com.example.android_youth.presenter.IVippreesenter;
import com.example.android_youth.presenter.Vippreesenter;
import com.example.android_youth.view.Vipview;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

import payment.PaymentStandIn;

/**
 * Lists the membership plans; the buy button hands the chosen plan to the payment service.
 */
public class VipActivity extends AppCompatActivity implements View.OnClickListener, Vipview {

    private ImmersionBar immersionBar;
    private ImageButton mVipBack;
    private RecyclerView mVipRecy;
    private TextView mVipBuy;
    private VipAdapter vipAdapter;
    private IVippreesenter vippreesenter;
    /**
     * The same list instance is given to VipAdapter. It must be changed in place, not reassigned,
     * or the adapter keeps showing the old list.
     */
    private ArrayList<Vipbean.DataBean> arrayList = new ArrayList<>();
    /**
     * Index of the chosen plan in arrayList. It starts at 0, so the first plan is the default even
     * before the list has loaded.
     */
    private int select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        vippreesenter = new Vippreesenter(this);
        initView();
        vippreesenter.loadData(System.currentTimeMillis() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void initView() {
        mVipBack = findViewById(R.id.mVip_back);
        mVipBack.setOnClickListener(this);
        mVipBuy = findViewById(R.id.mVip_buy);
        mVipBuy.setOnClickListener(this);
        mVipRecy = findViewById(R.id.mVip_recy);
        mVipRecy.setLayoutManager(new LinearLayoutManager(this));
        vipAdapter = new VipAdapter(arrayList, this);
        mVipRecy.setAdapter(vipAdapter);
        vipAdapter.setOnItemListener(new VipAdapter.OnItemListener() {
            @Override
            public void onClick(View v, int position) {
                // The local index and the adapter's highlight are updated together, so the buy
                // button pays for the row that appears selected.
                select = position;
                vipAdapter.setDefSelect(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mVip_back:
                finish();
                break;
            case R.id.mVip_buy:
                // Skips the purchase while the list is empty or shorter than the saved index.
                // Example: select 0 with size 0 does nothing instead of throwing.
                if (select < arrayList.size()) {
                    // pay receives the plan id and returns a boolean. true shows success and
                    // closes the screen; false keeps the screen open so the user can try again.
                    if (PaymentStandIn.pay(arrayList.get(select).getId())) {
                        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void showData(Vipbean vipbean) {
        // Clearing before adding makes a repeated load replace the list rather than append to it.
        // select is not reset; the size check at buy time covers a shorter new list.
        arrayList.clear();
        arrayList.addAll(vipbean.getData());
        vipAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDataf(FFbean fFbean) {
        Toast.makeText(this, "" + fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
