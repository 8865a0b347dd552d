/*
 * Drives the top-up, deposit and coupon-purchase screens up to the payment call and then reads the
 * server's newest order through lastOrder. Payments fail because the WeChat app is missing and
 * Alipay answers "6001" unless a test sets another answer, so every order must be stored with paid
 * false. Other tests check that the loading dialog is dismissed when the server reports an expired
 * session or answers with text that is not JSON. Coupon pages are fetched with OkHttp through get,
 * and link taps are imitated by calling the WebView's client, because Robolectric's WebView
 * renders nothing.
 */
package com.obranix.moonfire.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.AuthActivity;
import com.obranix.moonfire.activity.CouponWebviewActicity;
import com.obranix.moonfire.activity.DepositActivity;
import com.obranix.moonfire.activity.RechargeActivity;
import com.obranix.moonfire.activity.WebviewBuyCouponActivity;
import com.obranix.moonfire.util.Url;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying by WeChat or Alipay: the order is made, and nothing is paid. */
public class WalletPayTest extends WalletScreens {

    /**
     * All five fields are joined into one string, so a failure shows every field at once. The
     * tests pair type "1" with a top-up, "2" with a deposit and "5" with a coupon, and mode "2"
     * with WeChat and "3" with Alipay.
     */
    private static void assertUnpaid(String type, String ids, String money, String mode) {
        // The newest order on the server is read, and an empty order list makes this throw.
        WalletApi.Order order = lastOrder();
        assertEquals(type + " " + ids + " " + money + " " + mode + " false",
                order.type + " " + order.ids + " " + order.money + " " + order.payment_mode + " " + order.paid);
    }

    @Test
    public void topUpOfAChosenPresetAsksForTheRealNameFirstAndStaysUnpaid() throws Exception {
        signIn("13800008101");
        RechargeActivity recharge = start(RechargeActivity.class);
        EditText amount = recharge.findViewById(R.id.editText);
        RecyclerView presets = recharge.findViewById(R.id.recyclerView);
        // Six preset rows must be drawn. The amount field starts at "10", and the preset at
        // position 2 sets it to "50".
        waitFor(() -> presets.getChildCount() == 6);
        assertEquals("10", amount.getText().toString());
        presets.getChildAt(2).performClick();
        assertEquals("50", amount.getText().toString());

        // Without a stored real name, the first pay tap opens AuthActivity instead of making an
        // order.
        tap(recharge, R.id.click_pay);
        authenticate(next(recharge, AuthActivity.class));
        tap(recharge, R.id.click_wx);
        tap(recharge, R.id.click_pay);
        // The WeChat app is missing under Robolectric, so the order is stored with mode 2 and no
        // payment follows.
        waitForToast("请先安装微信");
        assertUnpaid("1", "", "50", "2");
        // The loading dialog must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Alipay answers "6001" here, which the screen shows as "支付失败".
        tap(recharge, R.id.clickZfb);
        tap(recharge, R.id.click_pay);
        waitForToast("支付失败");
        assertUnpaid("1", "", "50", "3");
    }

    @Test
    public void aTopUpAnsweredSessionOverTakesTheLoadingDialogDown() throws Exception {
        signIn("13800008102");
        // The real-name check is passed first so that the pay tap goes straight to ordering.
        authenticate(new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("isBackAuth", "1"));
        String token = SPUtils.getInstance().getString("token");
        // Signing in again invalidates the saved token, which is then put back.
        signIn("13800008102"); // on another phone
        SPUtils.getInstance().put("token", token, true);
        RechargeActivity recharge = start(RechargeActivity.class);
        // The amount is filled in from the server's answer, so the pay tap has to wait for it.
        waitFor(() -> ((TextView) recharge.findViewById(R.id.editText)).getText().length() > 0);
        tap(recharge, R.id.click_wx);
        tap(recharge, R.id.click_pay);
        waitForToast("登录已过期，请重新登录");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The member's deposit screen, once its two products are listed. */
    private static ListView depositProducts(String mobile) throws Exception {
        signIn(mobile);
        DepositActivity deposit = start(DepositActivity.class, new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class)
                .putExtra("isDespoitBack", "1").putExtra("isborrowCar", "0"));
        ListView products = deposit.findViewById(R.id.listview);
        // The deposit screen must list exactly two products before a click.
        waitFor(() -> products.getAdapter().getCount() == 2);
        return products;
    }

    @Test
    public void depositProductsListedAndTheDepositPaidByWeChatStaysUnpaid() throws Exception {
        ListView products = depositProducts("13800008103");
        // Clicking the first product opens the payment sheet as the newest dialog.
        products.performItemClick(null, 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("99.00", ((TextView) sheet.findViewById(R.id.show_dialog_money)).getText().toString());
        sheet.findViewById(R.id.click_wx).performClick();
        sheet.findViewById(R.id.pay).performClick();
        // The deposit sheet uses its own wording for the missing app, unlike the top-up's
        // "请先安装微信".
        waitForToast("没有安装微信客户端");
        // The ids field holds "1" for the first product.
        assertUnpaid("2", "1", "99.00", "2");
    }

    @Test
    public void depositOrdersAnsweredWithTextThatIsNotJsonTakeTheLoadingDialogDownAndSaySo() throws Exception {
        ListView products = depositProducts("13800008105");
        for (int method : new int[]{R.id.click_wx, R.id.click_zfb}) {
            products.performItemClick(null, 0, 0);
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(method).performClick();
            // The next answer to the payment URL is set before the tap, so the order request reads
            // HTML instead of JSON.
            answerNext(Url.PAY, "<html></html>");
            sheet.findViewById(R.id.pay).performClick();
            waitForToast("网络异常，请稍后再试");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Toasts are cleared so the second round cannot pass on the first round's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void myCouponsAndACouponBoughtFromThePageLinkStaysUnpaid() throws Exception {
        String memberId = signIn("13800008104").getString("member_id");
        CouponWebviewActicity mine = start(CouponWebviewActicity.class);
        // Running the main looper lets the screen's posted page load happen.
        shadowOf(Looper.getMainLooper()).idle();
        String mineUrl = shadowOf((WebView) mine.findViewById(R.id.webview)).getLastLoadedUrl();
        // The member's coupon page is addressed by the member_id from sign-in.
        assertEquals(Url.BASE_URL + "/index.php/Coupon/member?member_id=" + memberId, mineUrl);
        assertTrue(get(mineUrl).contains("暂无优惠券"));

        // The real-name check is passed before buying.
        authenticate(new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("isBackAuth", "1"));
        WebviewBuyCouponActivity shop = start(WebviewBuyCouponActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = shop.findViewById(R.id.webview);
        // The first link on the shop page leads to a coupon's own page.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(get(shadowOf(page).getLastLoadedUrl()));
        assertTrue(link.find());
        // Calling the client's shouldOverrideUrlLoading stands for the user tapping the link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.buy_coupon_btn).getVisibility());
        // Opening a coupon's page shows the buy button and the detail title.
        assertEquals("卡券详情", ((TextView) shop.findViewById(R.id.title)).getText().toString());
        tap(shop, R.id.buy_coupon_btn);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("4.00", ((TextView) sheet.findViewById(R.id.show_dialog_money)).getText().toString());
        sheet.findViewById(R.id.click_wx).performClick();
        sheet.findViewById(R.id.pay).performClick();
        waitForToast("请先安装微信");
        // The order carries the coupon's id "11" and its price "4.00".
        assertUnpaid("5", "11", "4.00", "2");
    }

    /** A picture of the page that failed to load, as the WebView reports it. */
    private static void pictureFailed(WebView page) {
        // Only a request for the favicon fails, not the page itself.
        shadowOf(page).getWebViewClient().onReceivedError(page, webRequest(false, Url.BASE_URL + "/favicon.ico"), null);
        // Finishing the page after that error must still leave the WebView visible.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void onlyACouponsOwnPageOffersItAndAFailedPictureLeavesThePageShown() throws Exception {
        String memberId = signIn("13800008106").getString("member_id");
        CouponWebviewActicity mine = start(CouponWebviewActicity.class);
        shadowOf(Looper.getMainLooper()).idle();
        pictureFailed(mine.findViewById(R.id.webview));

        WebviewBuyCouponActivity shop = start(WebviewBuyCouponActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = shop.findViewById(R.id.webview);
        // The shop's WebView refuses mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        pictureFailed(page);
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(get(shadowOf(page).getLastLoadedUrl()));
        assertTrue(link.find());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.buy_coupon_btn).getVisibility());
        // A link to the member's own coupon list hides the buy button again.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Url.BASE_URL + "/index.php/Coupon/member?member_id=" + memberId);
        assertEquals(View.GONE, shop.findViewById(R.id.buy_coupon_btn).getVisibility());
    }
}
