package com.obranix.moonfire.adapter;

import android.content.Context;

import com.obranix.moonfire.bean.HelpList;

import java.util.List;

/**
 * Article list of one help category; rows look and act like HelpListAdapter's (a tap opens the
 * article).
 */
public class HelpCateListAdapter extends HelpListAdapter {

    /**
     * All behaviour comes from HelpListAdapter; the list is passed straight through.
     */
    public HelpCateListAdapter(Context context, List<HelpList> list) {
        super(context, list);
    }
}
