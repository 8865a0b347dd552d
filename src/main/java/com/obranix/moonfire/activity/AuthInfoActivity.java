/*
 * Reads the saved name and ID number from preferences and shows them partly hidden by mask, which
 * keeps a given number of leading and trailing characters. Nothing is fetched from the network.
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
 * 认证信息：显示已保存的实名信息（姓名只留首字，身份证号只留前3位和后4位）
 */
public class AuthInfoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.auth_info_name)
    TextView authInfoName;
    @BindView(R.id.auth_info_card)
    TextView authInfoCard;

    @Override
    public int getContentViewId() {
        return R.layout.activity_auth_info;
    }

    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.auth_info_title));
        authInfoName.setText(mask(SPUtils.getInstance().getString(Constant.NAME), 1, 0));
        authInfoCard.setText(mask(SPUtils.getInstance().getString(Constant.CARD), 3, 4));
    }

    @Override
    public void initData() {

    }

    //保留前 head 位和后 tail 位，其余用*代替，例如 "110101199001011234" -> "110***********1234"
    private String mask(String s, int head, int tail) {
        // A null value is shown as an empty string.
        if (s == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // When head plus tail reaches the length, nothing is starred: a 5-character card with
            // head 3 and tail 4 is shown in full, and a name "AB" with head 1 and tail 0 becomes
            // "A*".
            builder.append(i < head || i >= s.length() - tail ? s.charAt(i) : '*');
        }
        return builder.toString();
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        finish();
    }
}
