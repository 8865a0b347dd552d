/*
 * Connects a MessageDeatilsActivity to its layout. The constructor looks up four text views under
 * a source view and stores them in the activity's fields: the page title, plus the message's
 * title, time and content. It then makes taps on the back view call onViewClicked. unbind clears
 * the fields and the listener, and it throws if called a second time.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class MessageDeatilsActivity_ViewBinding implements Unbinder {
  private MessageDeatilsActivity target;

  /**
   * Keeps the back view after the constructor so that unbind can remove its listener.
   */
  private View view2131689684;

  @UiThread
  public MessageDeatilsActivity_ViewBinding(MessageDeatilsActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDeatilsActivity_ViewBinding(final MessageDeatilsActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the id is missing or the view is not a
    // TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.msgDetailsTitle = Utils.findRequiredViewAsType(source, R.id.msg_details_title, "field 'msgDetailsTitle'", TextView.class);
    target.msgDetailsTime = Utils.findRequiredViewAsType(source, R.id.msg_details_time, "field 'msgDetailsTime'", TextView.class);
    target.msgDetailsContent = Utils.findRequiredViewAsType(source, R.id.msg_details_content, "field 'msgDetailsContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    // This is a debouncing listener, so a quick second tap on back does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDeatilsActivity target = this.target;
    // A second unbind stops here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.msgDetailsTitle = null;
    target.msgDetailsTime = null;
    target.msgDetailsContent = null;

    // The listener is removed before the reference is dropped, so the view no longer points back
    // into the finished activity.
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
