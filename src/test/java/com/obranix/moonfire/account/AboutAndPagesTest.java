/*
 * Drives the About screen, the download service it binds to, the customer service and ad web pages
 * and the picture viewer under Robolectric against the test server, and checks what each screen
 * loads and shows. Each page is started from the intent the screen before it recorded, so it gets
 * the same extras the app passes. Web views are read only after the main looper is idled, because
 * their loads are posted there. The update test changes the server's version and package flags and
 * puts them back in finally, so later tests see version 1.0 again.
 */
package com.obranix.moonfire.account;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.AboutActivity;
import com.obranix.moonfire.activity.AdWebViewActivity;
import com.obranix.moonfire.activity.BigImageActivity;
import com.obranix.moonfire.activity.CustomerWebViewActivity;
import com.obranix.moonfire.activity.WebViewActivity;
import com.obranix.moonfire.update.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About (version, agreement pages, update check), the customer service and ad pages, the picture viewer. */
public class AboutAndPagesTest extends AccountTestBase {

    /**
     * Idles the main looper first so that a load posted during setup has run, then returns the URL
     * the web view's shadow last loaded.
     */
    private static String loaded(android.app.Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void showsTheVersionTheAgreementPagesAndChecksForAnUpdate() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("1.0", text(about, R.id.ver));
        int[] links = {R.id.click_info, R.id.txt1, R.id.txt2};
        // Paired by index with links: the first link opens explain_id 9, the second 2 and the
        // third 3.
        String[] pages = {"9", "2", "3"};
        for (int i = 0; i < links.length; i++) {
            tap(about, links[i]);
            WebViewActivity page = start(next(about));
            assertEquals("https://service.example/index.php/Explain/details?explain_id=" + pages[i], loaded(page));
        }
        tap(about, R.id.click_update);
        // The server still reports version 1.0, the same as the app's, so the check ends in the
        // "latest version" toast and offers no download.
        waitFor(() -> "已是最新版本".equals(toast()));
    }

    /** The download service, which About binds to. */
    private static DownloadService downloadService() {
        // Robolectric never runs a started service on its own, so the test builds the instance and
        // feeds it the start intent by hand later.
        DownloadService service = Robolectric.buildIntentService(DownloadService.class).create().get();
        // Registers the service's binder for bindService, so About's bind call receives this very
        // instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
        return service;
    }

    /** Taps About's update and agrees to the newer version offered: the download's progress shows. */
    private static Dialog update(AboutActivity about) throws Exception {
        tap(about, R.id.click_update);
        // Both checks are needed: a dialog may already exist before the update dialog with its OK
        // button arrives.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_app_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_app_ok).performClick();
        // After OK, the latest dialog is the one showing the download's progress.
        return ShadowDialog.getLatestDialog();
    }

    /** A package sent without its length: the download's notice shows no percent below 0 (the package is then refused). */
    @Test
    public void aPackageSentWithoutItsLengthShowsNoNegativePercent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = downloadService();
        AboutActivity about = start(AboutActivity.class);
        server.state.version = "1.1";
        // With no length sent the total is unknown, which is the case where a percent could come
        // out negative.
        server.apkWithoutLength = true;
        try {
            update(about);
            // Delivers the intent About started, running the download on the test thread.
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
            waitFor(() -> "java.io.IOException: APK signature does not match the installed application".equals(toast()));
        } finally {
            server.state.version = "1.0";
            server.apkWithoutLength = false;
        }
        // Reads notification id 0, the download's notice; it may be null if the notice was removed
        // when the package was refused.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertTrue(shown == null || !shadowOf(shown).getContentText().toString().contains("-"));
    }

    @Test
    public void opensTheServicePageTheAdPageAndThePictureThatWasTapped() throws Exception {
        SPUtils.getInstance().put("member_id", "101", true);
        SPUtils.getInstance().put("area_id", "1", true);
        CustomerWebViewActivity service = start(CustomerWebViewActivity.class);
        assertEquals("https://service.example/index.php/service/index?member_id=101&area_id=1", loaded(service));
        assertEquals("客服", text(service, R.id.title));
        WebView servicePage = service.findViewById(R.id.webview);
        // A failing picture, not the main frame (false), with no error object; the page must keep
        // showing afterwards.
        shadowOf(servicePage).getWebViewClient().onReceivedError(servicePage, webRequest(false, "https://service.example/uploads/gone.png"), null);
        shadowOf(servicePage).getWebViewClient().onPageFinished(servicePage, loaded(service));
        assertEquals(View.VISIBLE, service.findViewById(R.id.webview).getVisibility());
        // The error layout stays hidden, because only a main-frame failure switches to it.
        assertEquals(View.GONE, service.findViewById(R.id.ll_control_error).getVisibility());

        AdWebViewActivity ad = start(new Intent(service, AdWebViewActivity.class)
                .putExtra("url", "https://service.example/index.php/Ad/details?ad_id=3").putExtra("titles", "顶部横幅"));
        assertEquals("https://service.example/index.php/Ad/details?ad_id=3", loaded(ad));
        assertEquals("顶部横幅", text(ad, R.id.title));
        WebView adPage = ad.findViewById(R.id.webview);
        // The ad page may load no http content inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, adPage.getSettings().getMixedContentMode());
        // A picture of the page that fails to load leaves the page; the page itself failing shows the error page.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        WebViewClient client = shadowOf(adPage).getWebViewClient();
        client.onReceivedError(adPage, webRequest(false, "https://service.example/uploads/ad3.png"), error);
        // A picture's failure loads nothing in place of the page, so no loadData call has been
        // made yet.
        assertNull(shadowOf(adPage).getLastLoadData());
        client.onReceivedError(adPage, webRequest(true, loaded(ad)), error);
        // Only the main frame's failure replaces the page with the local "Page Not Found" content.
        assertTrue(shadowOf(adPage).getLastLoadData().data.contains("Page Not Found"));

        ArrayList<String> urls = new ArrayList<>(Arrays.asList("https://service.example/uploads/a.png",
                "https://service.example/uploads/b.png", "https://service.example/uploads/c.png"));
        BigImageActivity viewer = start(new Intent(service, BigImageActivity.class)
                .putStringArrayListExtra("data", urls).putExtra("current", 1));
        ViewPager pager = viewer.findViewById(R.id.act_big_image_vp_icons);
        assertEquals(1, pager.getCurrentItem());
        // The counter shows index plus one over the list size: index 1 of 3 reads "2/3".
        assertEquals("2/3", text(viewer, R.id.act_big_image_tv_adtitle));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(viewer, R.id.act_big_image_tv_adtitle));
        // On the last of three pages, only the current page and its one neighbour are expected to
        // stay attached.
        assertEquals(2, pager.getChildCount());
        tap(viewer, R.id.act_big_image_balck);
        assertTrue(viewer.isFinishing());
    }
}
