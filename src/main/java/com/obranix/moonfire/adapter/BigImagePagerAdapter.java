/*
 * ViewPager adapter with one full-size image per string in the list. instantiateItem inflates
 * item_big_img, loads the string into its ImageView with GlideUtil, adds the page to the container
 * and returns the page view as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes the same view. Tapping an image calls the registered OnItemClickLinsenter.
 * The pager has no pages until updata supplies a list.
 */
package com.obranix.moonfire.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obranix.moonfire.R;
import com.obranix.moonfire.util.GlideUtil;

import java.util.List;

public class BigImagePagerAdapter extends PagerAdapter {

    private List<String> list;
    private Activity context;
    /**
     * Overwritten by each instantiateItem call, so it refers only to the most recently created
     * page's image.
     */
    private ImageView iv_pic;

    public BigImagePagerAdapter(Activity context) {
        this.context = context;
    }


    public void updata(List<String> list){
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
            // A null list counts as zero pages.
            return list == null ? 0 : list.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_big_img,null);
        iv_pic = view.findViewById(R.id.item_big_img_iv_pic);

        GlideUtil.loadImageView(context, list.get(position),iv_pic);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, not when the page is created.
                itemClickLinsenter.click();
            }
        });

        container.addView(view);

        return view;
    }

    private OnItemClickLinsenter itemClickLinsenter;

    public interface OnItemClickLinsenter {
        void click();
    }

    public void setOnItemClickLinsenter(OnItemClickLinsenter itemClickLinsenter) {
        this.itemClickLinsenter = itemClickLinsenter;
    }
}
