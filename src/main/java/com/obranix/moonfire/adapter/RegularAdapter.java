/*
 * Shows Regular items as a single-choice list of CheckBoxes. Each bind gives the row's CheckBox an
 * id equal to its position. Checking a box reports the row to the RegularClickListener, unchecks
 * the box whose id is stored in checkedId and then stores the new id, and getView restores every
 * row's checked state from checkedId. Tapping the row layout also reports the row and sets the box
 * from the item's own isChecked flag.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.Regular;

import java.util.List;

public class RegularAdapter extends BaseAdapter {

    private List<Regular> list;
    private Context context;
    /**
     * The id, equal to the row position, of the last checked box; -1 means no box has been checked
     * yet.
     */
    private  int checkedId =-1;
    private  int selectPosition = 0;
    /**
     * May stay null; every call through it is guarded.
     */
    private RegularClickListener regularcLickListener;
    public RegularAdapter(Context context,List<Regular> list) {
        this.list = list;
        this.context = context;
    }
    /**
     * Receives the row position and the item's name when a row is tapped or when its box becomes
     * checked.
     */
    public interface RegularClickListener {
        void onRegularClick(int position, String name);
    }
    /**
     * Replaces the list reference as is; the checkedId selection is kept, so it may point past a
     * shorter new list.
     */
    public void  refresh(List<Regular> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public void setSelection(int position) {
        selectPosition = position;
    }

    public void setOnButtonClickListener(RegularClickListener regularcLickListener) {
        this.regularcLickListener = regularcLickListener;
    }
    @Override
    public int getCount() {
        if(list == null) {
            return  0 ;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_regular, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if(list != null && list.size() > 0){
            final Regular regular = list.get(position);
            holder.title.setText(regular.title);
            // The row position is used as the CheckBox id, so checkedId can be matched against
            // positions in getView.
            holder.checkBox.setId(position);
           final View finalConvertView = convertView;
            // The listener is replaced on each bind, before the restore below sets the state, so
            // any change it reports uses this row's position and item.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Unchecking, including the programmatic uncheck of the old box below,
                            // does nothing, so that call does not recurse into this branch.
                            if(isChecked){
                                if(regularcLickListener != null) {
                                    regularcLickListener.onRegularClick(position,regular.name);
                                }
                               if(checkedId!=-1){
                                    // Searches the whole list, so the box checked in another row is
                                    // unchecked here.
                                    CheckBox checkedBox =parent.findViewById(checkedId);
                                   if(checkedBox!=null){
                                       checkedBox.setChecked(false);
                                   }
                               }
                                // e.g. with row 0 checked, checking row 2 finds the box with id 0,
                                // unchecks it and sets checkedId to 2.
                                checkedId = buttonView.getId();
                                }
                        }
                    }
            );

            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(regularcLickListener != null) {
                        regularcLickListener.onRegularClick(position,regular.name);
                    }
                    // Setting true fires the listener above, which moves the selection to this
                    // row; setting false leaves checkedId as it is.
                    if (regular.isChecked()) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }

                }
            });
            // Restores the checked state from checkedId, so recycled rows show the current
            // selection and not a stale one.
            if(position==checkedId){
                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }

        }
        return  convertView;
    }

    class ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.cb_month)   // 每月定投的checkBox
        CheckBox checkBox;
        @BindView(R.id.regular_layout)
        LinearLayout mainLayout;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
