/*
 * Handles JPush broadcasts. When a notification arrives, it reads the JSON extra, chooses an
 * action by its type field, and posts EventBus signals or starts screens. When the user opens a
 * notification of type system, it shows the message detail screen. Broadcasts without a non-empty
 * extra are dropped before any logging. Any exception, such as malformed JSON or a failed activity
 * start, is caught and printed, so one bad push does not crash the receiver.
 */
package com.obranix.moonfire.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.MessageDeatilsActivity;
import com.obranix.moonfire.activity.PaySuccessActivity;
import com.obranix.moonfire.activity.RidingPriceActivity;
import com.obranix.moonfire.event.OpenOrClose;
import com.obranix.moonfire.util.EventBusConstants;

import java.util.Iterator;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedMessage extends BroadcastReceiver {
    private static final String TAG = "ReceivedMessage";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            Bundle bundle = intent.getExtras();
            // Checked first so that broadcasts with no payload, such as connection changes, skip
            // logging and parsing entirely.
            if (bundle == null || TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) return;

            // printBundle walks every extra on each accepted broadcast, so this costs a full pass
            // over the bundle.
            Log.e(TAG, intent.getAction() + "\n" + "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            Log.e(TAG, bundle.getString(JPushInterface.EXTRA_EXTRA));

            // Only the received and opened actions are handled; any other action with an extra is
            // logged and then ignored.
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                if (bundle != null) {
                    String str = bundle.getString(JPushInterface.EXTRA_EXTRA);

                    // Parsing and re-serializing only normalizes the JSON text; on a parse error
                    // str keeps its raw value and the parse below then throws into the outer catch.
                    if (!ExampleUtil.isEmpty(str)) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            str = obj.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ExampleUtil.isEmpty(str)) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            str = obj.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JSONObject extra = new JSONObject(str);
                    // optString never returns null, and a missing key gives the empty string, so
                    // the String switch cannot fail on null and such a push lands in default.
                    String type = extra.optString("type");

                    switch (type) {
                        //  行程结束
                        case "order":
                            // An order push means the trip has ended: pushEndCar signals payment
                            // status, plays a sound and opens the fare screen.
                            pushEndCar(context, extra);
                            break;
                        //系统推送消息
                        case "system":
                            //刷新消息列表（消息界面）
                            EventBus.getDefault().post(EventBusConstants.REFRESH_MSG_LIST);
                            //获取未读消息数量，更新界面
                            EventBus.getDefault().post(EventBusConstants.REFRESH_UNREAD_MSG);
                            break;
                        //  退出登录
                        case "login_out":
                            pushLoginOut(context);
                            break;
                        case "paymentSuccess":
                            // The OpenOrClose event is posted before the refresh signal and the
                            // screen start, so subscribers update state before the success screen
                            // appears.
                            EventBus.getDefault().post(new OpenOrClose(false));
                            EventBus.getDefault().post(EventBusConstants.PAYSUCCESSRFRESHLOCATION);
                            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                            // receiver's non-activity context; CLEAR_TOP reuses an existing
                            // PaySuccessActivity in the task instead of stacking another.
                            context.startActivity(new Intent(context, PaySuccessActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            break;
                        // Unknown types are ignored without any signal.
                        default:
                            break;
                    }
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { //打开自定义的Activity
                // On a tap, only the system type leads anywhere; order, payment and logout pushes
                // open nothing here.
                Log.e(TAG, "[MyReceiver] 用户点击打开了通知");

                String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (!ExampleUtil.isEmpty(str)) {
                    try {
                        JSONObject obj = new JSONObject(str);
                        str = obj.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!ExampleUtil.isEmpty(str)) {
                    try {
                        JSONObject obj = new JSONObject(str);
                        str = obj.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject extra = new JSONObject(str);
                String type = extra.optString("type");
                Intent it;
                if (type.equals("system")) {
                    //  系统通知消息
                    it = new Intent(context, MessageDeatilsActivity.class);
                    Bundle bundles = new Bundle();
                    // The payload's ids value is passed on under the key id; a missing ids gives
                    // an empty string.
                    bundles.putString("id", extra.optString("ids"));
                    it.putExtras(bundles);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }

            }
        } catch (Exception e) {
            // Catching here also covers JSONException from the final parses and failures starting
            // activities, so the broadcast ends quietly.
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    private void pushLoginOut(Context context) {
        // Only posts LOGIN_OUT; the logout itself is left to whatever subscribes to that event.
        EventBus.getDefault().post(EventBusConstants.LOGIN_OUT);
    }

    /**
     * 结束行程
     */
    public void pushEndCar(Context context, JSONObject extra) {
        // Posted first, so subscribers learn of the status change even if the sound or the screen
        // start then fails.
        EventBus.getDefault().post(EventBusConstants.PAYMENT_STATUS);
        // MediaPlayer.create returns null if the sound cannot be loaded, and start would then
        // throw into the caller's catch. The player is released once the sound has played.
        final MediaPlayer mp = MediaPlayer.create(context, R.raw.returncar);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
        Intent intent = new Intent(context, RidingPriceActivity.class);
        Bundle bundle = new Bundle();
        // As in the opened branch, ids from the push becomes the id extra of the started screen.
        bundle.putString("id", extra.optString("ids"));
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    // An empty extra adds nothing rather than failing to parse.
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }
            } else {
                // Bundle.getString returns null when the stored value is not a String, so such
                // extras print as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
