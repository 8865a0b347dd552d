/*
 * ListView adapter for Agree orders. Each row shows the order code, time, quantity and amount
 * after fixed label prefixes, plus a status text and colour chosen from the status code. The
 * show-contract button passes the row's contract_id to an AgreementClickListener set by the owner.
 * refresh swaps the backing list and redraws, and each row keeps its ViewHolder in the view tag.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.Agree;

import java.util.List;

public class AgreeListAdapter extends BaseAdapter {

    /**
     * Must not be null: getCount calls size() on it without a check.
     */
    private List<Agree> agreeList;
    private Context context;
    /**
     * Read when a button is clicked, not when the row is bound, so it can be set after rows exist.
     */
    AgreementClickListener agreementClickListener;

    public AgreeListAdapter(Context context, List<Agree> agreeList) {
        this.context = context;
        this.agreeList = agreeList;
    }

    public void refresh(List<Agree> agreeList) {
        this.agreeList = agreeList;
        notifyDataSetChanged();
    }

    public void setOnAgreeClickListener(AgreementClickListener agreementClickListener) {
        this.agreementClickListener = agreementClickListener;
    }

    @Override
    public int getCount() {
        if (agreeList.size() == 0) {
            return 0;
        }
        return agreeList.size();
    }

    @Override
    public Object getItem(int i) {
        return agreeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag. A new row inflates agree_list_item
        // and stores a fresh holder, so every row view carries one.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.agree_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        if (agreeList != null && agreeList.size() > 0) {
            final Agree agree = agreeList.get(i);
            holder.orderCode.setText(agree.order_code);
            holder.createTime.setText("订购时间:" + agree.create_time);
            holder.number.setText("订购数量:" + agree.number);
            holder.money.setText("订单金额:" + agree.money);
            // Mapping: "0" shows the unpay string in nav_color_txt, "1" going in red, "2" finished
            // in green, and "3" canceled in nav_color_txt. Any other code leaves the status text
            // and colour from the row this recycled view showed before.
            switch (agree.status) {
                case "0":
                    holder.status.setText(context.getResources().getString(R.string.unpay));
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.nav_color_txt));
                    break;
                case "1":
                    holder.status.setText(context.getResources().getString(R.string.going));
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
                    break;
                case "2":
                    holder.status.setText(context.getResources().getString(R.string.finished));
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.green));
                    break;
                case "3":
                    holder.status.setText(context.getResources().getString(R.string.canceled));
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.nav_color_txt));
                    break;
            }

            // A new listener is set on every bind, replacing the one from the view's previous row.
            // The click therefore reports the contract_id of the row now shown.
            holder.showContracts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (agreementClickListener != null) {
                        agreementClickListener.onAgreeClick(agree.contract_id);
                    }
                }
            });
        }
        return view;
    }

    class ViewHolder {
        @BindView(R.id.order_code)
        TextView orderCode;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.create_time)
        TextView createTime;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.show_contract)
        Button showContracts;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Receives the contract_id of the row whose show-contract button was tapped.
     */
    public interface AgreementClickListener {
        void onAgreeClick(String contractID);
    }
}
