/*
 * Walks the help centre under Robolectric: categories and top articles load from the test server,
 * a category filters the top list, an article opens in a web page, and a category's own page
 * pages, loads more and refreshes through real touch drags. Lists are read through their adapters,
 * and every server-driven change is awaited. The second test queues a help-list answer that has a
 * success status but no list, once for each screen that asks.
 */
package com.obranix.moonfire.account;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.HelpActivity;
import com.obranix.moonfire.activity.HelpCateListActivity;
import com.obranix.moonfire.activity.WebViewActivity;
import com.obranix.moonfire.bean.HelpList;
import com.obranix.moonfire.util.Url;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The help centre: categories and top articles, a category's pages, an article. */
public class HelpTest extends AccountTestBase {

    /**
     * Lists here hold HelpList items, so the adapter item is cast to read its title.
     */
    private static String title(ListView list, int i) {
        return ((HelpList) list.getAdapter().getItem(i)).title;
    }

    /** Scrolls the list to its end (up) or top and drags a finger over the refresh layout: up loads more, down refreshes. */
    private static void pull(ListView list, View layout, boolean up) {
        // Loading more needs the last row in view and refreshing needs the first, so the list is
        // scrolled to that end first.
        list.setSelection(up ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        // An upward drag runs from y 400 to y 50 and a downward one from 50 to 400; x stays at the
        // layout's centre.
        float y0 = up ? 400 : 50, y1 = up ? 50 : 400;
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps 10 ms apart; on an upward drag, step 3 is at 400 + (50 - 400) * 3 /
            // 10 = 295, and the finger lifts at 120 ms.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
    }

    @Test
    public void showsCategoriesTopArticlesACategorysPagesAndAnArticle() throws Exception {
        signIn("13800000021");
        HelpActivity help = start(HelpActivity.class);
        GridView grid = help.findViewById(R.id.help_grid_cate);
        ListView top = help.findViewById(R.id.help_list);
        // Both lists fill from separate answers, so the wait covers both counts together.
        waitFor(() -> grid.getAdapter().getCount() == 4 && top.getAdapter().getCount() == 3);
        assertEquals("如何扫码用车", title(top, 0));

        // Position 1 is the second category; picking it narrows the top list to that category's
        // single article.
        grid.performItemClick(null, 1, 1);
        waitFor(() -> top.getAdapter().getCount() == 1 && "如何计费".equals(title(top, 0)));

        // The click listener sits on the row's inner layout, so the row view is built and that
        // layout is clicked.
        top.getAdapter().getView(0, null, top).findViewById(R.id.help_layout).performClick();
        WebViewActivity article = start(next(help));
        assertEquals(article.getString(R.string.web_title_help), text(article, R.id.title));
        assertEquals("https://service.example/index.php/Article/details?article_id=" + ((HelpList) top.getAdapter().getItem(0)).article_id,
                shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());

        grid.getAdapter().getView(0, null, grid).performClick();
        HelpCateListActivity cate = start(next(help));
        assertEquals("用车指南", text(cate, R.id.title));
        ListView list = cate.findViewById(R.id.help_cate_listview);
        View layout = cate.findViewById(R.id.refreshLayout);
        // The first page holds 10 articles.
        waitFor(() -> list.getAdapter().getCount() == 10);
        pull(list, layout, true);
        // Loading more appends the 3 articles the second page has, making 13.
        waitFor(() -> list.getAdapter().getCount() == 13);
        pull(list, layout, true);
        // A further load finds no more articles and shows only the "no data" toast.
        waitFor(() -> cate.getString(R.string.no_data).equals(toast()));
        pull(list, layout, false);
        // Refreshing reloads page one and replaces the 13 rows with 10.
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    /** A success that carries no article list: the help centre and a category's page show their empty view, the page its "no data". */
    @Test
    public void aSuccessWithoutArticlesShowsTheEmptyViews() throws Exception {
        // The next help-list request gets this success that has no list field.
        answerNext(Url.HELP_LIST, "{\"status\":\"1000\",\"message\":\"成功\"}");
        HelpActivity help = start(HelpActivity.class);
        waitFor(() -> help.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        answerNext(Url.HELP_LIST, "{\"status\":\"1000\",\"message\":\"成功\"}");
        GridView grid = help.findViewById(R.id.help_grid_cate);
        // Categories still arrive (4), since only the help-list answer was replaced; the category
        // page then gets the second empty answer.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        grid.getAdapter().getView(0, null, grid).performClick();
        HelpCateListActivity cate = start(next(help));
        waitFor(() -> cate.getString(R.string.no_data).equals(toast()));
        assertEquals(View.VISIBLE, cate.findViewById(R.id.emptyView).getVisibility());
    }
}
