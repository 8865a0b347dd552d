/*
 * Base for the app's screens. onCreate runs a fixed setup order: it drops the title feature, sets
 * the subclass's layout, styles the status bar, registers with ActivityManagerUtils, stores weak
 * self-references, binds ButterKnife, initializes TbitBle and then calls the subclass's initView.
 * The class also owns one reusable loading dialog, drops the touch-down of a rapid repeat tap, and
 * hides the keyboard when a touch lands outside the focused EditText. onDestroy undoes the setup
 * by clearing the references and tracked ImageViews, dismissing the dialog and asking
 * ActivityManagerUtils to finish this activity.
 */
package com.obranix.moonfire.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.SecretProtocolAdapter;
import com.obranix.moonfire.dialog.LoadingDialog;
import com.obranix.moonfire.util.ActivityManagerUtils;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.GlideUtil;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.norrerix.tbitblesdk.Bike.TbitBle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends SwipeBackActivity{
    /**
     * Created lazily by showLoadingDialog and set back to null by dismissLoadingDialog, so each
     * show after a dismiss builds a new dialog.
     */
    private LoadingDialog mLoadingDialog;
    private List<String> permissions;
    /**
     * Both weak references point at this activity; getBaseActivity and getBaseActivityContext read
     * them and return null once onDestroy has cleared them.
     */
    public WeakReference<BaseActivity> weakReferenceActivity;
    public WeakReference<Context> weakReferenceContext;
    /**
     * Holds ImageViews registered by subclasses so clearImageViewList can release their Glide
     * images; the field becomes null after the first clear, and addImageViewList then ignores new
     * views.
     */
    private List<ImageView> imageViewList=new ArrayList<>();

    public abstract void initView();

    /**
     * Layout resource passed to setContentView before ButterKnife looks up any views.
     */
    public abstract int getContentViewId();

    /**
     * Called by NetWorkStateReceiver when a broadcast finds the network available.
     */
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, or the
        // framework rejects them.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ImmersionBar.with(this)
                .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                .statusBarColor(R.color.main_color)//状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();
        ActivityManagerUtils.getInstance().addActivity(this);
        weakReferenceActivity = new WeakReference<>(this);
        weakReferenceContext = new WeakReference<>(this);
        // Binding comes after setContentView so the views it looks up exist; initView runs last so
        // subclasses can use the bound fields.
        ButterKnife.bind(this);
        TbitBle.initialize(this, new SecretProtocolAdapter());
        initView();
    }

    /*验证网络连接*/
    class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On each broadcast it either toasts the network error or reloads the screen through
            // initData, so a reconnect refreshes the data.
            if (!MyUtil.isNetworkAvalible(context)) {
                ToastUtil.showToast(getString(R.string.net_error));
            }else {
                initData();
            }
        }
    }

    public void showLoadingDialog(String loadingMessage) {
        // A second call while the dialog is showing returns early, so the first message stays on
        // screen.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage(loadingMessage);
        // Neither an outside tap nor the back key can dismiss it; only dismissLoadingDialog closes
        // it.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            // Dropping the reference makes the next showLoadingDialog create a fresh dialog.
            mLoadingDialog = null;
        }
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the move and up events of a gesture still reach the
        // views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //防止双击按钮
            if (NoDoubleClickUtils.isDoubleClick()) {
                // Consuming the down event without calling super means the view hierarchy never
                // sees the repeated tap.
                return true;
            }
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true, and clears focus, only when the focused view is an EditText and the touch
        // falls outside its bounds; a touch inside it, or focus on any other view, leaves the
        // keyboard alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // Bounds are taken in window coordinates and compared with the event's x and y; an
            // EditText at (40, 300) sized 600x120 spans x 40 to 640 and y 300 to 420, and a touch
            // exactly on an edge counts as outside.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0],
                    top = leftTop[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            v.clearFocus();
            return true;
        }
        return false;
    }

    public BaseActivity getBaseActivity(){
        if (weakReferenceActivity!=null){
             return weakReferenceActivity.get();
        }
        return null;
    }

    public Context getBaseActivityContext(){
        if (weakReferenceContext!=null){
            return weakReferenceContext.get();
        }
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // REFRESH_UNREAD_MSG is posted only when MyUtil.isAppIsInBackground reports true at stop
        // time.
        if (MyUtil.isAppIsInBackground(this)){
            EventBus.getDefault().post(EventBusConstants.REFRESH_UNREAD_MSG);
        }
    }

    protected void JumpActivitys( Class<?> clz){
        Intent mintent= new Intent(this,clz);
        startActivity(mintent);
    }

    /**
     * Starts clz and finishes this screen, so the back key will not return here.
     */
    protected void  JumpKillActivitys(Class<?> clz){
        Intent mintent = new Intent(this, clz);
        startActivity(mintent);
        finish();
    }

    /**
     * Lets a subclass turn the swipe-back gesture on or off; each subclass shown passes true from
     * initView.
     */
    public void customInit(boolean swipeBackEnable){
        setSwipeBackEnable(swipeBackEnable);
    }

    public void addImageViewList(ImageView imageView){
        if (imageViewList!=null){
            imageViewList.add(imageView);
        }
    }

    public void clearImageViewList(){
        if (imageViewList!=null) {
            // Each non-null entry has its Glide image cleared and its slot nulled before the list
            // itself is emptied and dropped.
            for (int i = 0; i < imageViewList.size(); i++) {
                if (imageViewList.get(i)!=null) {
                    GlideUtil.clearImg(this,imageViewList.get(i));
                    imageViewList.set(i, null);
                }
            }
            if (imageViewList!=null){
                imageViewList.clear();
            }
            imageViewList=null;
        }
    }

    @Override
     protected void onDestroy() {
        // Order of teardown: the references are cleared first so the getters return null, then the
        // images, the dialog and finally the ActivityManagerUtils entry.
        super.onDestroy();
        if (weakReferenceContext!=null){
            weakReferenceContext.clear();
        }
        if (weakReferenceActivity!=null) {
            weakReferenceActivity.clear();
        }
        clearImageViewList();
        dismissLoadingDialog();
        ActivityManagerUtils.getInstance().finishActivity(this);
    }
}
