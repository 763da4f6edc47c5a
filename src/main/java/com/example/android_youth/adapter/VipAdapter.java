/*
 * Lists Vipbean.DataBean plans in vip_item rows, each with a title, the current price and a
 * struck-through original price, both prices prefixed with a currency sign. Row 0 is drawn
 * highlighted until setDefSelect stores a position. From then on, every bind highlights only that
 * row and draws the others with the unselected colours and background. Clicks report the position
 * captured at bind time to an optional listener, and a caller can pass it to setDefSelect to move
 * the highlight.
 */
package com.example.android_youth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.R;
import com.example.android_youth.bean.Vipbean;

import java.util.ArrayList;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.Holder>{
    private ArrayList<Vipbean.DataBean> arrayList;
    private Context context;

    public VipAdapter(ArrayList<Vipbean.DataBean> arrayList, Context context){
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_item,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {


        Vipbean.DataBean dataBean = arrayList.get(position);
        // For example, getPrice 30 and getPriceO 45 are shown as ¥30 and ¥45, and the second one
        // is struck through below.
        holder.mVip_price.setText("¥"+ dataBean.getPrice());
        holder.mVip_title.setText(""+ dataBean.getTitle());
        holder.mVip_yuan.setText("¥" +dataBean.getPriceO());


        // Row 0 also hides mVip_xian. This block runs before the defItem check, so once a
        // selection exists, that check overrides row 0's colours and background.
        if (position == 0){
            holder.mVip_true.setBackgroundResource(R.drawable.vip_true);
            holder.mVip_xian.setVisibility(View.GONE);
            holder.mVip_title.setTextColor(Color.parseColor("#188D71"));
            holder.mVip_price.setTextColor(Color.parseColor("#188D71"));
            holder.mVip_yuan.setTextColor(Color.parseColor("#188D71"));
        }

         // -1 means nothing is selected yet. With defItem 2, row 2 gets the highlight colour and
         // vip_true, while rows 0, 1 and 3 get the other colours and vip_false.
         if (defItem != -1){
            if (defItem == position){
                holder.mVip_title.setTextColor(Color.parseColor("#188D71"));
                holder.mVip_price.setTextColor(Color.parseColor("#188D71"));
                holder.mVip_yuan.setTextColor(Color.parseColor("#188D71"));
                holder.mVip_true.setBackgroundResource(R.drawable.vip_true);
            }else {
                holder.mVip_title.setTextColor(Color.parseColor("#858585"));
                holder.mVip_price.setTextColor(Color.parseColor("#858585"));
                holder.mVip_yuan.setTextColor(Color.parseColor("#999999"));
                holder.mVip_true.setBackgroundResource(R.drawable.vip_false);
            }

        }

         //中线
        holder.mVip_yuan.getPaint().setFlags(holder.mVip_yuan.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null){
                    // This uses the final position parameter captured when the row was bound, not
                    // the tag set above.
                    onItemListener.onClick(v,position);
                }
             }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder{

        private RelativeLayout mVip_true;
        private TextView mVip_title;
        private TextView mVip_price;
        private TextView mVip_yuan;
        private TextView mVip_xian;

        public Holder(@NonNull View itemView) {
            super(itemView);

            mVip_true = itemView.findViewById(R.id.mVip_true);
            mVip_title = itemView.findViewById(R.id.mVip_title);
            mVip_price= itemView.findViewById(R.id.mVip_price);
            mVip_yuan = itemView.findViewById(R.id.mVip_yuan);
            mVip_xian = itemView.findViewById(R.id.mVip_xian);
        }
    }

    private OnItemListener onItemListener;

    public void setOnItemListener(VipAdapter.OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {

        void onClick(View v,int position);

    }

    /**
     * Index of the selected row, or -1 when none has been chosen.
     */
    private int defItem = -1;

    /**
     * Stores the selection and rebinds every row, because both the previously highlighted row and
     * the new one must be redrawn.
     */
    public void setDefSelect(int position){
        this.defItem = position;
        notifyDataSetChanged();
    }

}
