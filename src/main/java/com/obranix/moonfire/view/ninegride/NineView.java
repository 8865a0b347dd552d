package com.obranix.moonfire.view.ninegride;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 九宫格图片: shows a list of pictures as square cells, three to a row. The screen loads each
 * picture itself through NineViewShowCallBack and hears about taps on a cell or on its close
 * badge. Settings are chained: nine.maxCount(9).spacing(3).setNineViewShowCallBack(this)
 * .setUrlList(list); later changes to the list are shown with urlList(list).
 */
public class NineView extends ViewGroup {
    private static final int COLUMNS = 3;

    /**
     * This is the default cap of nine cells, one full three-by-three grid.
     */
    private int maxCount = 9;
    /**
     * Side of the close badge in px; it is kept to at most a quarter of a cell.
     */
    private int closeSize;
    private boolean showCloseButton;
    /**
     * Gap between cells in px.
     */
    private int spacing;
    private boolean showAll;
    private NineViewShowCallBack callBack;
    private List<String> urls = new ArrayList<>();

    public interface NineViewShowCallBack {
        /**
         * The list holds these paths more than once.
         */
        void onSamePhotos(List<String> photos);

        /**
         * Load url into the only cell of a one-picture list (no close badge).
         */
        void onDisplayOneImage(RatioImageView imageView, String url, int position, Context context);

        /**
         * Load url into a cell; closeView is its close badge, or null when close buttons are off.
         */
        void onDisplayImage(RatioImageView imageView, RatioImageView closeView, String url, int position, Context context);

        void onClickImage(int position, String url, List<String> urlList, Context context);

        void onClickImageColse(int position, String url, List<String> urlList, Context context);
    }

    public NineView(Context context) {
        super(context);
    }

    public NineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Most cells shown (unless isShowAll(true)).
     */
    public NineView maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * In px. Cells are built only in urlList, so set this before the list; onMeasure still caps it
     * at a quarter of a cell.
     */
    public NineView CloseSize(int closeSize) {
        this.closeSize = closeSize;
        return this;
    }

    /**
     * Read when cells are built, so it takes effect only on the next urlList call.
     */
    public NineView isShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    /**
     * Gap between cells in dp.
     */
    public NineView spacing(int spacing) {
        // Converted once with the current density and truncated: 3 dp at density 2.0 is 6 px.
        this.spacing = (int) (spacing * getResources().getDisplayMetrics().density);
        return this;
    }

    /**
     * True shows every picture of the list, even beyond maxCount.
     */
    public NineView isShowAll(boolean showAll) {
        this.showAll = showAll;
        return this;
    }

    public NineView setNineViewShowCallBack(NineViewShowCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Ends the settings chain and shows the list.
     */
    public void setUrlList(List<String> urlList) {
        urlList(urlList);
    }

    /**
     * Shows the list again. The list itself is kept and handed back in the click callbacks.
     */
    public void urlList(List<String> urlList) {
        // A null list shows an empty grid. A list that is given is kept as it is, so the click
        // callbacks hand back that same object.
        urls = urlList == null ? new ArrayList<String>() : urlList;
        // Every call rebuilds all cells, so the display callbacks run again for each shown
        // picture.
        removeAllViews();
        // For example, 12 paths with maxCount 9 give 9 cells, or 12 with isShowAll(true).
        int count = showAll ? urls.size() : Math.min(urls.size(), maxCount);
        for (int i = 0; i < count; i++) {
            // A one-cell grid goes to onDisplayOneImage and gets no close badge.
            addView(createCell(i, urls.get(i), count == 1));
        }
        List<String> same = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String url : urls) {
            // Repeats are searched in the whole list, also past the cells shown. Each repeated
            // path is reported once, however often it appears.
            if (!seen.add(url) && !same.contains(url)) {
                same.add(url);
            }
        }
        // The callback runs only when some path repeats, and only after the cells are built.
        if (!same.isEmpty() && callBack != null) {
            callBack.onSamePhotos(same);
        }
    }

    /**
     * position and url are fixed when the cell is built; the clicks report these, with the list as
     * it stands at the time of the click.
     */
    private View createCell(final int position, final String url, boolean onlyOne) {
        FrameLayout cell = new FrameLayout(getContext());
        RatioImageView image = new RatioImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClickImage(position, url, urls, getContext());
                }
            }
        });
        RatioImageView close = null;
        // A single picture never gets a badge, even with close buttons on.
        if (showCloseButton && !onlyOne) {
            close = new RatioImageView(getContext());
            close.setImageResource(android.R.drawable.ic_delete);
            // The badge must stay the cell's second child, because onMeasure finds it by index 1.
            cell.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onClickImageColse(position, url, urls, getContext());
                    }
                }
            });
        }
        // Without a callback, the cells are added but nothing is loaded into them.
        if (callBack != null) {
            if (onlyOne) {
                callBack.onDisplayOneImage(image, url, position, getContext());
            } else {
                callBack.onDisplayImage(image, close, url, position, getContext());
            }
        }
        return cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width mode is not read. For example, a width of 1080 with no padding and a spacing
        // of 6 gives (1080 − 12) / 3 = 356 px cells. A width too small for the gaps gives 0, not a
        // negative size.
        int cellSize = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS);
        // Rows are rounded up: 4 cells take 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) getChildAt(i);
            // More than one child means the cell has a close badge.
            if (cell.getChildCount() > 1) {
                LayoutParams badge = cell.getChildAt(1).getLayoutParams();
                // For example, closeSize 120 in a 356 px cell gives an 89 px badge.
                badge.width = Math.min(closeSize, cellSize / 4);
                badge.height = badge.width;
            }
            int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            cell.measure(spec, spec);
        }
        // For example, two rows of 356 px with 6 px between them give 718 px, before padding.
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // Every cell was measured to the same square, so its width is also its height.
            int size = cell.getMeasuredWidth();
            // For example, cell 4 goes to column 1 of row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (size + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (size + spacing);
            cell.layout(left, top, left + size, top + size);
        }
    }
}
