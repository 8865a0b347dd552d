/*
 * Static screen showing withdrawal progress: it sets the title text and closes when the back view
 * is clicked, with no data to load.
 */
package com.obranix.moonfire.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.moonfire.R;

public class WithDrawProgressActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw_prgroess;
    }

    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.withdrawprgress_title));
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
