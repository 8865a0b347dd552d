package com.obranix.moonfire.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码监听：收件箱变化时读取最新一条短信，取出其中的6位数字验证码回调给界面。
 * 注册：getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, phoneCode)
 */
public class PhoneCode extends ContentObserver {
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /** 前后不紧挨数字的6位数字 */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    private final Context mContext;
    private final Handler mHandler;
    private final String mPhone;
    private final SmsListener mListener;
    private long mLastSmsId = -1;

    /**
     * @param phone 用户的手机号，短信正文里出现时先去掉，免得误取
     */
    public PhoneCode(Context context, Handler handler, String phone, SmsListener listener) {
        super(handler);
        mContext = context;
        mHandler = handler;
        mPhone = phone;
        mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(SMS_INBOX, new String[]{"_id", "body"},
                    null, null, "date desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(0);
            String body = cursor.getString(1);
            if (id == mLastSmsId || StringUtils.isEmpty(body)) {
                return;
            }
            mLastSmsId = id;
            if (!StringUtils.isEmpty(mPhone)) {
                body = body.replace(mPhone, "");
            }
            Matcher matcher = CODE.matcher(body);
            if (matcher.find()) {
                final String code = matcher.group();
                Runnable result = new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onResult(code);
                        }
                    }
                };
                if (mHandler != null) {
                    mHandler.post(result);
                } else {
                    result.run();
                }
            }
        } catch (SecurityException e) {
            // 没有读短信权限
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public interface SmsListener {
        void onResult(String code);
    }
}
