/*
 * Shows the user's messages and lets the user mark one as read, mark all as read, or delete the
 * listed ones. Each action goes through Messagepresenter with the stored user id and a millisecond
 * timestamp, and each has a success and a failure callback. On create, the list loads into an
 * ArrayList shared with MessageAdapter. Marking one message read stores its badge view and data
 * item in fields, so the success callback can hide the badge and flag the item. Mark-all reloads
 * the list, and delete empties it locally.
 */
package com.example.android_youth.activity.inform;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.adapter.MessageAdapter;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Messagebean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.login.IMessagepresenter;
import com.example.android_youth.presenter.login.Messagepresenter;
import com.example.android_youth.view.Messageview;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class MessageActivity extends AppCompatActivity implements View.OnClickListener, Messageview {

    private ImmersionBar immersionBar;
    private ImageButton mMessageBack;
    private TextView mMessageAll;
    private TextView mMessageDelete;
    private RecyclerView mMessageRecy;
    private MessageAdapter messageAdapter;
    private IMessagepresenter messagepresenter;
    private ArrayList<Messagebean.DataBean> arrayList = new ArrayList<>();
    /**
     * Badge view of the row tapped last, set by the item click and hidden in showDataread. Only
     * the most recent tap is remembered.
     */
    private TextView hong;
    /**
     * Data item that goes with hong; its read flag is set to 1 when the server confirms.
     */
    private Messagebean.DataBean read;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        messagepresenter = new Messagepresenter(this);
        initView();
        // The same call, with the same 1 and 20, runs again after mark-all succeeds to refresh the
        // list.
        messagepresenter.loadData(System.currentTimeMillis() + "", Sputils.getInstance().getuserid(), 1, 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void initView() {
        mMessageBack = findViewById(R.id.mMessage_back);
        mMessageBack.setOnClickListener(this);
        mMessageAll = findViewById(R.id.mMessage_all);
        mMessageAll.setOnClickListener(this);
        mMessageDelete = findViewById(R.id.mMessage_delete);
        mMessageDelete.setOnClickListener(this);
        mMessageRecy = findViewById(R.id.mMessage_recy);
        mMessageRecy.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(arrayList, this);
        mMessageRecy.setAdapter(messageAdapter);
        messageAdapter.setOnItemClick(new MessageAdapter.OnItemClick() {
            @Override
            public void OnItemClick(View v, int position, TextView textView) {
                hong = textView;
                // The item is taken from arrayList at click time, so the position must match the
                // list's current contents.
                read = arrayList.get(position);
                // This overload takes the user id, then the message id, then the timestamp. The
                // list load puts the timestamp first.
                messagepresenter.loadData(Sputils.getInstance().getuserid(), "" + read.getId(), System.currentTimeMillis() + "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mMessage_back:
                finish();
                break;
            case R.id.mMessage_all:
                messagepresenter.loadDataall(System.currentTimeMillis() + "", Sputils.getInstance().getuserid());
                break;
            case R.id.mMessage_delete:
                // Collects the id of every message currently shown, so delete covers the whole
                // loaded list, not a selection. With an empty list, the request is still sent with
                // no ids.
                ArrayList<String> ids = new ArrayList<>();
                for (Messagebean.DataBean dataBean : arrayList) {
                    ids.add("" + dataBean.getId());
                }
                messagepresenter.loadDatadelete(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "", ids);
                break;
        }
    }

    @Override
    public void showData(Messagebean messagebean) {
        arrayList.clear();
        arrayList.addAll(messagebean.getData());
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDataf(FFbean fFbean) {
        Toast.makeText(this, "" + fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDataread(FFbean fFbean) {
        hong.setVisibility(View.GONE);
        read.setIsRead(1);
    }

    @Override
    public void showDatareadf(FFbean fFbean) {
        Toast.makeText(this, "" + fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDatadelete(FFbean fFbean) {
        // The local list is emptied, not reloaded, which matches a request that sent every shown
        // id.
        arrayList.clear();
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDatadeletef(FFbean fFbean) {
        Toast.makeText(this, "" + fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDataAll(FFbean fFbean) {
        // Fetches the list again so each row shows its new read state from the server, instead of
        // updating items locally.
        messagepresenter.loadData(System.currentTimeMillis() + "", Sputils.getInstance().getuserid(), 1, 20);
    }

    @Override
    public void showDataAllf(FFbean fFbean) {
        Toast.makeText(this, "" + fFbean.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
