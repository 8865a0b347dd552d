/*
 * Pages the three agreement tabs, titled all, pending and completed, each showing a FragAgreement.
 * getItem turns the position into a type string from "0" to "2", creates the fragment on the first
 * request, caches it in fragmentMap and returns the cached one afterwards. getPageTitle reads the
 * same title array, whose length sets the page count.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obranix.moonfire.fragment.FragAgreement;

import java.util.HashMap;

public class MyAgreementFragmnetAdapter extends FragmentPagerAdapter {
    private String[] mTitles = new String[]{"全部", "待完成","已完成"};
    /**
     * Public so callers can reach a created page's fragment by its position; it fills only as
     * getItem is called.
     */
    public HashMap<Integer, FragAgreement> fragmentMap = new HashMap<Integer, FragAgreement>();
    private Context context;

    public MyAgreementFragmnetAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }
    @Override
    public Fragment getItem(int position) {
        FragAgreement fragment = null;
        String type = null;
        // Positions outside 0 to 2 would leave type null, but getCount keeps the pager within the
        // three titles.
        switch (position) {
            case 0:
                type = "0";
                break;
            case 1:
                type = "1";
                break;
            case 2:
                type = "2";
                break;
        }

        if (fragmentMap.get(position) == null) {
            fragment = FragAgreement.newInstance(type, position);
            fragmentMap.put(position, fragment);
            return fragment;
        } else {
            return fragmentMap.get(position);
        }

    }
    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are cached in fragmentMap and are never destroyed
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
