/*
 * Shows the about screen with the app version and links to the info, usage and privacy pages, and
 * runs the self-update flow. A tap on update asks the server about versions. On a success status,
 * a dialog shows the title and text, and confirming it starts and binds DownloadService with the
 * store URL. Once bound, listenProgress polls the binder every 100 ms and drives the progress
 * dialog. When the binder reports 100 or more, or -100 for an error, dismissDialog closes the
 * dialog and unbinds.
 */
package com.obranix.moonfire.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.dialog.UpdateAppDialog;
import com.obranix.moonfire.interfaces.OnAskDialogCallBack;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.update.DownloadProssDialog;
import com.obranix.moonfire.update.DownloadService;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ver)
    TextView ver;
    /**
     * Created on demand in update and set back to null in dismissDialog, so the next update makes
     * a fresh dialog.
     */
    private DownloadProssDialog downloadProssDialog;
    private int progress;
    /**
     * Set in onServiceConnected before polling starts; the polling code reads it from the very
     * first tick.
     */
    DownloadService.LocalBinder localBinder;
    DownloadService downloadService;
    /**
     * Limits the error toast to one per activity instance, even though the error branch can be
     * reached on more than one polling tick.
     */
    private int isException = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        title.setText(getString(R.string.about));
        customInit(true);
        ver.setText(MyUtil.getAppVersionName(this));

    }


    /**
     * The three page links open WebViewActivity with a 'type' extra of 'info', 'software' or
     * 'secret'.
     */
    @OnClick({R.id.back, R.id.click_update, R.id.click_info, R.id.txt1, R.id.txt2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.click_update:
                UpdateApp();
                break;
            case R.id.click_info:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "info"));
                break;
            case R.id.txt1:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "software"));
                break;
            case R.id.txt2:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "secret"));
                break;
        }
    }

    //检查更新
    private void UpdateApp() {
        // The path carries MyUtil.getVersionName and apply_type 1. An empty response and a failed
        // request both end with nothing shown to the user.
        XHttpRequest.getInstance().getRequest(Url.BASE_URL + "/api.php/Apply/update/version_code/" + MyUtil.getVersionName(this) + "/apply_type/1"
                , new XHttpRequest.XCallBack() {
                    @Override
                    public void onResponse(String response) throws JSONException {

                        if (!StringUtils.isEmpty(response)) {
                            JSONObject object = new JSONObject(response);
                            // Any status other than DATASUCCESS shows the server's 'message' text
                            // as a toast instead of the dialog.
                            if (Constant.DATASUCCESS.equals(object.optString("status"))) {

                                String explain = object.optJSONObject("data").optString("explain");
                                String title = object.optJSONObject("data").optString("title");
                                // Declared final so the dialog's confirm callback can capture it.
                                final String store_url = object.optJSONObject("data").optString("store_url");
                                UpdateAppDialog.createUpdateAppDialog(AboutActivity.this, title, explain, new OnAskDialogCallBack() {
                                    @Override
                                    public void onokey(Dialog dialog) {
                                        dialog.dismiss();
                                        update(store_url);
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                ToastUtil.showToast(object.optString("message"));
                            }
                        }
                    }

                    @Override
                    public void failedRequest(String content) {

                    }
                });
    }


    /**
     * startService keeps the download going on its own, and bindService with BIND_AUTO_CREATE
     * supplies the binder that the progress polling reads; both calls use the same intent carrying
     * the action and the apk path.
     */
    private void update(String apkpath) {
        LogUtils.e("apkpath==" + apkpath);
        if (downloadProssDialog == null)
            downloadProssDialog = new DownloadProssDialog(this, R.style.RcDialog);
        downloadProssDialog.show();
        // Shows progress 0 with a waiting message until the first poll reports a value.
        downloadProssDialog.setProgress(0, "连接服务器中,请等待...");
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction(DownloadService.ACTION_UPDATE);
        intent.putExtra(DownloadService.EXTRA_APK_PATH, apkpath);
        this.startService(intent);
        this.bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    /**
     * On connect, stores the binder and the service and starts polling. On disconnect, only the
     * service reference is cleared and localBinder is kept.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            localBinder = (DownloadService.LocalBinder) binder;
            downloadService = localBinder.getService();
            listenProgress();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }

    };

    /**
     * The interval ticks on RxJava's background scheduler, and onNext runs on the main thread.
     * takeWhile ends the stream once progress goes above 100 or polling is false. For example, a
     * progress of 42 updates the dialog; 100 sets polling to false and closes the dialog, and the
     * next tick's check completes the stream.
     */
    void listenProgress() {
        // An earlier download in this screen turned the switch off; this one is polled anew.
        polling = true;
        Observable
                .interval(100, TimeUnit.MILLISECONDS)
                .takeWhile(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long time) {//没下载完且开关未关闭时继续运行
                        return localBinder.getProgress() <= 100 && polling;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("onCompleted");
                        LogUtils.e(localBinder.getDownloadExceptionInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("onError==" + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        progress = localBinder.getProgress();
                        LogUtils.e("当前app下载进度:" + progress);
                        // 0 to 99 means downloading, 100 or more means done, and -100 is the
                        // binder's error marker. Any other negative value matches no branch and is
                        // ignored.
                        if (progress < 100 && progress >= 0) {
                            if (downloadProssDialog != null) {
                                downloadProssDialog.show();
                                downloadProssDialog.setProgress(progress, "正在下载中...");
                            }
                        } else if (progress >= 100) {
                            polling = false;
                            LogUtils.e("下载完成" + polling);
                            dismissDialog();
                        } else if (progress == -100) {//异常报错
                            dismissDialog();
                            if (isException == 0) {
                                isException++;
                                Log.e("localBinder异常", localBinder.getDownloadExceptionInfo());
                                ToastUtil.showToast(localBinder.getDownloadExceptionInfo());
                            }
                        }
                    }
                });
    }

    /**
     * Shared by the takeWhile check and onNext. It is set false when the download completes and
     * set true again each time listenProgress starts.
     */
    boolean polling = true;

    /**
     * setDownloadEnd and clearing the dialog run only while a dialog exists; unbindService runs on
     * every call.
     */
    private void dismissDialog() {
        if (downloadProssDialog != null) {
            downloadProssDialog.dismiss();
            localBinder.setDownloadEnd();
            downloadProssDialog = null;
        }
        unbindService(mConnection);
    }


}
