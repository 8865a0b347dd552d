/*
 * Signature screen. The user draws on a LinePathView and can reset it. On save, the drawing is
 * written to a JPEG in the cache directory, and its bitmap is posted on the default EventBus as a
 * GetPartABitmap event before the screen closes. Back, reset and save all go through one click
 * handler, guarded by NoDoubleClickUtils.
 */
package com.obranix.moonfire.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.moonfire.R;
import com.obranix.moonfire.event.GetPartABitmap;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.view.LinePathView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class WriteSignActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.linepathview)
    LinePathView linepathview;

    @Override
    public int getContentViewId() {
        return R.layout.activity_write_sign;
    }

    @Override
    public void initView() {
        title.setText("请签名");
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.reset_path, R.id.save_path})
    public void onViewClicked(View view) {
        // Rapid repeated clicks are ignored, so one tap cannot save and post the event twice.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reset_path:
                // Reset restores a white background, a paint width of 3 and a black pen, in
                // addition to clearing the strokes.
                linepathview.clear();
                linepathview.setBackColor(Color.WHITE);
                linepathview.setPaintWidth(3);
                linepathview.setPenColor(Color.BLACK);
                break;
            case R.id.save_path:
                // getTouched is checked first, so an untouched pad shows a prompt instead of
                // saving.
                if (linepathview.getTouched()) {
                    try {
                        // The file is written before the bitmap is posted. If save throws an
                        // IOException, no event is sent and the screen stays open.
                        linepathview.save(getCacheDir() + "/yh_agreement.jpg", true, 10);
                        Bitmap bitmap = linepathview.getBitMap();
                        // The posted bitmap is the only result this screen hands back. finish()
                        // follows immediately after.
                        EventBus.getDefault().post(new GetPartABitmap(bitmap));
                        finish();
                    } catch (IOException e) {
                        Toast.makeText(this, "签名保存失败，请重试", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "请您先签名~", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }
}
