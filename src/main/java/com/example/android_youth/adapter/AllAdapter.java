/*
 * Shows a list of Allbean.DataBean entries in a RecyclerView, one pre_item row each, with name,
 * device info and a round avatar loaded by Glide. The adapter keeps the caller's list by reference
 * and reads it on every bind, so after changing that list the caller must notify the adapter. Row
 * clicks go to an optional listener set through setOnItemAllclick, together with the row's bound
 * position.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.bean.Allbean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AllAdapter extends RecyclerView.Adapter<AllAdapter.Holder>{
    private ArrayList<Allbean.DataBean> arrayList;
    private Context context;

    public AllAdapter(ArrayList<Allbean.DataBean> arrayList, Context context){
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the row
        // still uses the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pre_item,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
         Allbean.DataBean dataBean = arrayList.get(position);
         // Concatenating with an empty string turns whatever the getter returns into text for
         // setText.
         holder.mQie_name.setText(""+ dataBean.getName());
         holder.mQie_info.setText(""+ dataBean.getDeviceInfo());
        Glide.with(context).load(dataBean.getAvatar()).into(holder.circleImageView);

        // The position is stored in the tag at bind time and read back in onClick, so a click
        // reports the position from the row's latest bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, clicks are ignored.
                if (onItemAllclick!= null){
                    onItemAllclick.OnItemAllclick(v,(Integer) v.getTag());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder{

        private TextView mQie_name;
        private TextView mQie_info;
        private CircleImageView circleImageView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mQie_name = itemView.findViewById(R.id.mQie_name);
            mQie_info = itemView.findViewById(R.id.mQie_info);
            circleImageView = itemView.findViewById(R.id.mQie_icon);
        }
    }

    private OnItemAllclick onItemAllclick;

    public void setOnItemAllclick(OnItemAllclick onItemAllclick) {
        this.onItemAllclick = onItemAllclick;
    }

    public interface OnItemAllclick {

        void OnItemAllclick(View v,int gposition);



    }
}
