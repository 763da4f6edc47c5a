/*
 * Lists Lockbean.DataBean.PeriodsBean entries in lock_item rows, each showing a fixed title chosen
 * by its position and the period's begin and end values. The caller's list is held by reference,
 * and rows have no click handling.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.bean.Lockbean;

import java.util.ArrayList;

public class LockAdapter extends RecyclerView.Adapter<LockAdapter.Holder>{
    private ArrayList<Lockbean.DataBean.PeriodsBean> arrayList;
    private Context context;

    /**
     * getItemCount reads the list's size on each call, so items added to the caller's list appear
     * only after the adapter is notified.
     */
    public LockAdapter(ArrayList<Lockbean.DataBean.PeriodsBean> arrayList, Context context){
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public LockAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lock_item,parent,false);
        return new LockAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LockAdapter.Holder holder, int position) {
        Lockbean.DataBean.PeriodsBean dataBean = arrayList.get(position);
        // The three separate checks give positions 0, 1 and 2 their own fixed title. For position
        // 3 or higher none matches, so setText is not called on the title.
        if (position == 0){
            holder.mLock_title.setText("时间段一");
        }if (position == 1){
            holder.mLock_title.setText("时间段二");
        }if (position == 2){
            holder.mLock_title.setText("时间段三");
        }
          // Begin and end go to two separate text views, and the empty-string concatenation turns
          // whatever the getters return into text.
          holder.mLock_date.setText(""+ dataBean.getBegin());
          holder.mLock_date_one.setText(""+dataBean.getEnd());

        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder{

        private TextView mLock_title;
        private TextView mLock_date;
        private TextView mLock_date_one;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mLock_title = itemView.findViewById(R.id.mLock_title);
            mLock_date = itemView.findViewById(R.id.mLock_date);
            mLock_date_one = itemView.findViewById(R.id.mLock_date_one);

        }
    }

}
