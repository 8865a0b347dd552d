/*
 * Shows the stored mobile number with four characters masked and lets the user go back or open the
 * change-number screen.
 */
package com.obranix.moonfire.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;

/**
 * 显示当前绑定的手机号（中间4位隐藏），可进入更换手机号
 */
public class ShowMobileActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.show_mobile_number)
    TextView showMobileNumber;

    @Override
    public int getContentViewId() {
        return R.layout.activity_show_mobile;
    }

    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.personinfo_mobile));
        // Read once here, so the text changes only when initView runs again.
        String mobile = SPUtils.getInstance().getString(Constant.MOBILE);
        // 与个人信息一致：第4到第7位显示为*，如 "138****5678"
        if (mobile != null && mobile.length() > 6) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        showMobileNumber.setText(mobile);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.change_mobile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.change_mobile:
                JumpActivitys(ShowMobileModiftyActivity.class);
                break;
        }
    }
}
