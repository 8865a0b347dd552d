/*
 * Follows one welcome message from the map's unread dot, through the message list and the detail
 * screen, to its deletion. The map and the list stay alive across the steps, so their views are
 * checked again after the detail screen reads the message and after the delete call returns.
 * started() fetches the intent each click produced, so the next screen can be built from it.
 */
package com.obranix.moonfire.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.MainActivity;
import com.obranix.moonfire.activity.MessageActivity;
import com.obranix.moonfire.activity.MessageDeatilsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MessageActivityTest extends MessageTestBase {

    /** The map's message button opens the list; reading the welcome message opens it and clears the map's dot; deleting empties the list. */
    @Test
    public void readAndDeleteTheWelcomeMessage() throws Exception {
        signIn("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.unread_msg);
        // A newly signed-in member has the welcome message unread, so the map's dot shows once its
        // unread count loads.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.message).performClick();
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class, started(MessageActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("欢迎使用", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Unread rows show a red dot and a fully opaque icon.
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_show_red_dot).getVisibility());
        assertEquals(1f, row.findViewById(R.id.msg_img).getAlpha(), 0f);

        row.findViewById(R.id.click_message).performClick();
        MessageDeatilsActivity shown = Robolectric.buildActivity(MessageDeatilsActivity.class, started(MessageDeatilsActivity.class)).setup().get();
        TextView contents = shown.findViewById(R.id.msg_details_content);
        waitFor(() -> contents.getText().length() > 0);
        assertEquals("欢迎加入，祝您骑行愉快。", contents.getText().toString());
        // Reading the message clears both the map's dot and the row's dot.
        waitFor(() -> dot.getVisibility() == View.GONE);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.msg_show_red_dot).getVisibility());

        nextTap();
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        // The delete goes ahead only after the confirm dialog's OK button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.start_car_ok).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the list is empty, its first child is the placeholder, which has no delete button.
        waitFor(() -> rows.getChildAt(0).findViewById(R.id.delete) == null);
        // The placeholder reads "no data".
        assertEquals("暂无数据", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
