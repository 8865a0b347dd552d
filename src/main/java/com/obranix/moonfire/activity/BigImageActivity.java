/*
 * Full-screen image pager. It reads a list of image strings from the "data" extra, hands them to
 * BigImagePagerAdapter, and keeps a "page/total" counter in the title in step through a
 * page-change listener. Tapping an image or the back view closes the screen, and onDestroy removes
 * the listener that initView added.
 */
package com.obranix.moonfire.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.BigImagePagerAdapter;

import java.util.List;

public class BigImageActivity extends  BaseActivity{

    @BindView(R.id.act_big_image_vp_icons)
    ViewPager vpIcons;
    @BindView(R.id.act_big_image_tv_adtitle)
    TextView tvAdtitle;
    private BigImagePagerAdapter viewPagerAdapter;
    /**
     * Read from the intent extras as a Serializable; both the counter and the adapter use it.
     */
    private List<String> imgList;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private int position;
    @Override
    public void initView() {
        customInit(true);
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            imgList= (List<String>) getIntent().getExtras().getSerializable("data");
        }
        if (imgList.size()>0) {
            // The counter starts at "1/n" because the pager opens on index 0 before any
            // page-change event fires.
            tvAdtitle.setText("1/" + imgList.size());
        }
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (imgList.size()>0) {
                    // position is zero-based, so the third of five images shows "3/5".
                    tvAdtitle.setText(position + 1 + "/" + imgList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        //使用自定义的adapter
        viewPagerAdapter = new BigImagePagerAdapter(this);
        vpIcons.setAdapter(viewPagerAdapter);
        vpIcons.addOnPageChangeListener(onPageChangeListener);
        // The adapter's item click finishes the activity, so tapping any image closes the viewer.
        viewPagerAdapter.setOnItemClickLinsenter(new BigImagePagerAdapter.OnItemClickLinsenter() {
            @Override
            public void click() {
                finish();
            }
        });
        viewPagerAdapter.updata(imgList);
        // Opens on the tapped picture; set after the pages exist, otherwise it stays on the first.
        vpIcons.setCurrentItem(getIntent().getIntExtra("current", 0));
    }

    @Override
    public int getContentViewId() {
        return R.layout.act_big_image;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in initView so it no longer updates tvAdtitle.
        vpIcons.removeOnPageChangeListener(onPageChangeListener);
    }

    @OnClick({R.id.act_big_image_balck})
    public void click(){
        finish();
    }
}
