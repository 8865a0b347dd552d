/*
 * A dialog that shows download progress as percent text, a CircleView ring and a remark line, with
 * no title, and that cannot be cancelled by the user. Every constructor passes its context to
 * init. Init inflates the layout, keeps the three views and sets the layout as content. So
 * setProgress can be called as soon as the dialog object exists.
 */
package com.obranix.moonfire.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obranix.moonfire.R;

public class DownloadProssDialog extends Dialog
{

	// 上下文对象
	private Context context;
	// 文本

	private TextView tv_progress;
	private TextView tv_update_reamrk;
	private CircleView circle_progress;

	public DownloadProssDialog(Context context)
	{
		super(context);
		init(context);
	}

	public DownloadProssDialog(Context context, int theme)
	{
		super(context, theme);
		init(context);
	}

	protected DownloadProssDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		init(context);
	}

	private void init(Context context)
	{
		this.context = context;
		// Neither back nor a touch outside closes it, so the caller has to dismiss it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// A window feature must be requested before setContentView below, so this line has to stay
		// ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_download_pross, null);
		tv_progress = view.findViewById(R.id.dialog_download_pross_tv_progress);
		tv_update_reamrk = view.findViewById(R.id.dialog_download_pross_tv_update_reamrk);
		circle_progress = view.findViewById(R.id.dialog_download_pross_circle_progress);

		setContentView(view);

	}


	/**
	 * percent is shown as text with a percent sign and passed unchanged to the circle, so callers
	 * should keep it within 0 to 100.
	 */
	public void setProgress(int percent, String remark)
	{

		tv_progress.setText(percent + "%");
		circle_progress.setProgress(percent);
		tv_update_reamrk.setText(remark);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

}
