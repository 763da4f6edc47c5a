/*
 * Shows Messagebean.DataBean messages in message_item rows with title, creation time and content,
 * plus a marker view that is visible only while the message's read flag is 0. A click gives the
 * listener the row view, its bound position and that marker view. This lets the caller change the
 * marker directly without rebinding the row.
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
import com.example.android_youth.bean.Messagebean;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder>{

    private ArrayList<Messagebean.DataBean> arrayList;
    private Context context;

    public MessageAdapter(ArrayList<Messagebean.DataBean> arrayList, Context context){
        this.arrayList = arrayList;
        this.context = context;
    }




    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {

          Messagebean.DataBean dataBean = arrayList.get(position);
          holder.mMessage_title.setText(""+ dataBean.getTitle());
          holder.mMessage_date.setText(""+ dataBean.getCreateTime());
          holder.mMessage_xiaoxi.setText(""+ dataBean.getContent());//内容

        // Both branches set the visibility, so a recycled row never keeps the marker state of an
        // earlier message. Any read flag other than 0 hides the marker.
        if (dataBean.getIsRead() == 0){
            holder.mMessage_hong.setVisibility(View.VISIBLE);
        }else {
            holder.mMessage_hong.setVisibility(View.GONE);
        }


        // The tag holds the position from this bind and is read back when the row is clicked.
        holder.itemView.setTag(position);
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null){
                    // holder is final so the anonymous listener can pass its marker view.
                    // onItemClick is read at click time, so a listener set after binding still
                    // receives clicks.
                    onItemClick.OnItemClick(v,(Integer)v.getTag(),holder.mMessage_hong);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder{

        private TextView mMessage_title;
        private TextView mMessage_date;
        private TextView mMessage_xiaoxi;
        private TextView mMessage_hong;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mMessage_title = itemView.findViewById(R.id.mMessage_title);
            mMessage_date = itemView.findViewById(R.id.mMessage_date);
            mMessage_xiaoxi= itemView.findViewById(R.id.mMessage_xiaoxi);
            mMessage_hong = itemView.findViewById(R.id.mMessage_hong);
        }
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(MessageAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {

        void OnItemClick(View v,int position,TextView textView);

    }

}
