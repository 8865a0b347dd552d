/*
 * Builds six one-character numeric EditTexts in a row and links them with listeners. Each box's
 * text watcher moves focus forward and checks for a full code. Each box's key listener steps back
 * on Delete. All listeners share the mBoxes array and mListener, and getContent joins the boxes in
 * order for both the completion check and callers.
 */
package com.obranix.moonfire.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 验证码输入框: a row of six one-digit boxes. Typing a digit moves to the next box, Delete in an
 * empty box goes back one, and once every box holds a digit the listener gets the whole code.
 */
public class VerificationCodeInput extends LinearLayout {
    private static final int BOX_COUNT = 6;
    /**
     * Filled in box order by the constructor; the listeners index into it by position, so all six
     * boxes must exist before any text arrives.
     */
    private EditText[] mBoxes = new EditText[BOX_COUNT];
    private Listener mListener;

    public interface Listener {
        void onComplete(String content);
    }

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp turned into px: at density 3 a box is 120 px square with 12 px margins on
        // each side, so 24 px between boxes.
        int size = (int) (40 * density);
        int gap = (int) (4 * density);
        for (int i = 0; i < BOX_COUNT; i++) {
            // Copied into a final local so each anonymous listener keeps its own box position.
            final int index = i;
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // One character per box, so a box with text adds exactly one digit to getContent.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setPadding(0, 0, 0, 0);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke((int) density, Color.GRAY);
            frame.setCornerRadius(4 * density);
            box.setBackground(frame);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(gap, 0, gap, 0);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only an entered digit acts here; a box being emptied (length 0) does
                    // nothing, and stepping back is left to the key listener.
                    if (s.length() > 0) {
                        if (index < BOX_COUNT - 1) {
                            mBoxes[index + 1].requestFocus();
                        }
                        // Runs on every entered digit, so the listener fires again whenever a box
                        // is refilled while the other five are full.
                        checkComplete();
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only on key down, and only in an empty box that is not the first: Delete in
                    // a box holding a digit is left to the EditText, which erases it.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && mBoxes[index].length() == 0 && index > 0) {
                        // Clears the previous digit while moving back, so one press both steps
                        // back and erases; the empty text causes no forward jump in that box's
                        // watcher.
                        mBoxes[index - 1].setText("");
                        mBoxes[index - 1].requestFocus();
                        // Consuming the event keeps the EditText from handling the same Delete.
                        return true;
                    }
                    return false;
                }
            });
            mBoxes[i] = box;
            addView(box, params);
        }
    }

    public void setOnCompleteListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The digits entered so far, in box order.
     */
    public String getContent() {
        StringBuilder content = new StringBuilder();
        for (EditText box : mBoxes) {
            content.append(box.getText());
        }
        return content.toString();
    }

    private void checkComplete() {
        String content = getContent();
        // Length 6 means every box holds a digit, since each holds at most one.
        if (content.length() == BOX_COUNT && mListener != null) {
            mListener.onComplete(content);
        }
    }
}
