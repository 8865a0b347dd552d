/*
 * Personal-centre screen. Each time it resumes, it rereads the saved avatar, nickname and phone
 * number and shows them. The phone number is shown with its middle digits masked, and an empty
 * nickname gets a placeholder. The back view finishes the screen, and each of the other clickable
 * rows opens one screen through JumpActivitys. The views come from MyActivity_ViewBinding, so the
 * layout ids bound there and the ids handled in onViewClicked must match.
 */
package com.obranix.moonfire.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.util.GlideUtil;
import com.obranix.moonfire.util.StringUtils;

/**
 * 个人中心：地图页 menu 打开（已登录）。显示头像、昵称和手机号（取自登录时保存的资料），并进入个人资料、
 * 钱包、行程、优惠券、违章、帮助、关于、加盟、协议、收益和提现等页面。
 */
public class MyActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.my_face)
    ImageView myFace;
    @BindView(R.id.my_nickname)
    TextView myNickname;
    @BindView(R.id.my_mobile)
    TextView myMobile;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my;
    }

    @Override
    public void initView() {
        customInit(true);
        // Only the page title is set here. The profile values are filled in onResume, which also
        // runs on the first show.
        title.setText(getString(R.string.mine_title));
    }

    @Override
    public void initData() {

    }

    /**
     * 每次回到本页都重读资料，个人资料页改过的头像、昵称随之更新
     */
    @Override
    protected void onResume() {
        super.onResume();
        String face = SPUtils.getInstance().getString(Constant.FACE);
        // With no saved avatar, the image view is not loaded and keeps whatever it already shows.
        if (!StringUtils.isEmpty(face)) {
            GlideUtil.loadUserImageViewSize(this, face, myFace);
        }
        String nickname = SPUtils.getInstance().getString(Constant.NICKENAME);
        // An empty saved nickname shows the mine_no_nickname string instead.
        myNickname.setText(StringUtils.isEmpty(nickname) ? getString(R.string.mine_no_nickname) : nickname);
        //手机号中间四位隐藏，如 138****5678
        String mobile = SPUtils.getInstance().getString(Constant.MOBILE);
        // Numbers of six characters or fewer are shown unchanged. Longer ones keep the first three
        // characters and everything from index 7 on. For example, "123456789" becomes "123****89",
        // and a seven-character "1234567" becomes "123****", with no tail left.
        myMobile.setText(mobile.length() > 6 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
    }

    @OnClick({R.id.back, R.id.my_info, R.id.my_wallet, R.id.my_trip, R.id.my_coupon, R.id.my_buy_coupon,
            R.id.my_violation, R.id.my_help, R.id.my_about, R.id.my_cooperation, R.id.my_sign_up,
            R.id.my_agreement, R.id.my_income, R.id.my_withdraw, R.id.my_withdraw_progress})
    public void onViewClicked(View view) {
        // All fifteen ids in the @OnClick list have a case here. Back finishes the screen, and
        // each of the other fourteen opens one screen. An id added to the annotation without a
        // case does nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.my_info://个人资料
                JumpActivitys(PersonInfoActivity.class);
                break;
            case R.id.my_wallet://我的钱包
                JumpActivitys(MyWalletActivity.class);
                break;
            case R.id.my_trip://我的行程
                JumpActivitys(MyOrderListMainActivity.class);
                break;
            case R.id.my_coupon://我的优惠券
                JumpActivitys(CouponWebviewActicity.class);
                break;
            case R.id.my_buy_coupon://活动中心（购买优惠券）
                JumpActivitys(WebviewBuyCouponActivity.class);
                break;
            case R.id.my_violation://违章记录
                JumpActivitys(ViolationListActivity.class);
                break;
            case R.id.my_help://帮助中心
                JumpActivitys(HelpActivity.class);
                break;
            case R.id.my_about://关于我们
                JumpActivitys(AboutActivity.class);
                break;
            case R.id.my_cooperation://合作加盟
                JumpActivitys(CooperationActivity.class);
                break;
            case R.id.my_sign_up://加盟报名
                JumpActivitys(SignUpActivity.class);
                break;
            case R.id.my_agreement://我的协议
                JumpActivitys(AgreeMentActivity.class);
                break;
            case R.id.my_income://收益明细
                JumpActivitys(IncomeDetailsListAcitivity.class);
                break;
            case R.id.my_withdraw://提现
                JumpActivitys(WithDrawPutForwardActivity.class);
                break;
            case R.id.my_withdraw_progress://提现进度
                JumpActivitys(WithDrawProgressActivity.class);
                break;
        }
    }
}
