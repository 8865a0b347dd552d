package com.obranix.moonfire.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.MyAgreementFragmnetAdapter;
import com.obranix.moonfire.event.RfreshAgreement;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的合同: three tabs (全部 / 待完成 / 已完成) over FragAgreement pages. Selecting a page posts
 * RfreshAgreement with its position, which the pages send as the contract status.
 */
public class AgreeMentActivity extends BaseActivity {

    /**
     * Position of the last selected tab, written by FragAgreement when RfreshAgreement arrives.
     */
    public static int fragemntPosition = 0;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @Override
    public int getContentViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.agreement_title));
        // The static outlives earlier instances of this screen, so it is reset to the first tab
        // each time the screen opens.
        fragemntPosition = 0;
        viewPager.setAdapter(new MyAgreementFragmnetAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager does not report the first page when the adapter is set. At start no
        // RfreshAgreement is posted; only later page changes post one.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The posted position is 0, 1 or 2, matching the order of the three tabs.
                EventBus.getDefault().post(new RfreshAgreement(position));
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
