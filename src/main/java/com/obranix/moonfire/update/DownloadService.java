/*
 * Downloads an APK from the URL in the intent on the IntentService worker thread. Progress shows
 * in a notification and in the progress field, which bound clients read through LocalBinder. The
 * file goes to a new timestamped folder under external storage, and after the stream ends its
 * signatures are compared with the installed app's; a mismatch deletes the file and counts as a
 * failure. On success progress becomes 100, installation starts, and notification 0 is replaced by
 * one whose tap opens the APK. A failure sets progress to -100 and records the exception text.
 */
package com.obranix.moonfire.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.obranix.moonfire.R;
import com.obranix.moonfire.util.FileUtils;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 带通知栏进度的下载服务
 * <p>
 * <uses-permission
 * android:name="android.permission.WRITE_EXTERNAL_STORAGE"></uses-permission>
 * <p>
 *
 */
public class DownloadService extends IntentService
{

	private static final String TAG = "DownloadService";

	public static final String ACTION_UPDATE = "com.sss.mibai.service.action.UPDATE_APK";
	public static final String EXTRA_APK_PATH = "com.sss.mibai.service.extra.APK_PATH";

	private static final int BUFFER_SIZE = 10 * 1024;

	private String apkPath;

	/**
	 * Used only on failure, as the folder handed to FileUtils for clearing.
	 */
	public final String SAVE_FILE = "xhh/Download";
	/**
	 * Shared with LocalBinder: the last whole percent during a download, 100 after success, -100
	 * after a recorded failure, and 0 again after setDownloadEnd.
	 */
	int progress;

	private final IBinder binder = new LocalBinder();
	String downloadException;

	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Nothing shown resets this, so only the first failure of a service instance sets progress and
	 * downloadException.
	 */
	private int hintCount = 0;

	/**
	 * Returned from onBind, so a bound screen can poll the fields that the worker thread writes.
	 */
	public class LocalBinder extends Binder
	{
		public DownloadService getService()
		{
			return DownloadService.this;
		}

		public int getProgress()
		{
			return progress;
		}

		public String getDownloadExceptionInfo()
		{
			return downloadException;
		}

		public void setDownloadEnd()
		{
			progress = 0;
		}
	}

	public DownloadService()
	{
		super("DownloadService");

	}

	/**
	 * Starts this service to perform action UpdateApk with the given
	 * parameters. If the service is already performing a task this action will
	 * be queued.
	 *
	 * @see IntentService
	 */
	public void startActionUpdate(Context context, String apkPath)
	{
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(ACTION_UPDATE);
		intent.putExtra(EXTRA_APK_PATH, apkPath);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		InputStream is = null;
		FileOutputStream fos = null;
		long count = 0;
		HttpURLConnection connection = null;
		if (intent != null)
		{
			final String action = intent.getAction();
			if (ACTION_UPDATE.equals(action))
			{
				// With any other action apkPath keeps the value from an earlier intent, because it
				// is a field.
				apkPath = intent
						.getStringExtra(EXTRA_APK_PATH);
			}
		}
		// Without a path, nothing is downloaded or shown.
		if (StringUtils.isEmpty(apkPath))
		{
			return;
		}


		mNotifyManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(this);
		String title = getString(getApplicationInfo().labelRes);
		int icon = getApplicationInfo().icon;
		mBuilder.setContentTitle(title).setSmallIcon(icon);

		long totalFileSize = 0;
		try
		{
			URL url = new URL(apkPath);
			connection = (HttpURLConnection) url.openConnection();

			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			// The bytes are saved as sent, so none may come compressed.
			connection
					.setRequestProperty("Accept-Encoding", "identity");


			connection.connect();

			// Content length is -1 when the server sends none.
			totalFileSize = connection.getContentLength();
			is = connection.getInputStream();

			// Keeps the text after the last slash, e.g. a path ending in files/app.apk gives
			// app.apk; a query string stays part of the name.
			String filename = apkPath.substring(apkPath.lastIndexOf("/") + 1,
					apkPath.length());
			// The millisecond folder keeps repeated downloads of the same name from overwriting
			// each other.
			File file = new File(Environment.getExternalStorageDirectory(),
					"/download/" + System.currentTimeMillis() + "/" + filename);


			if (!file.getParentFile().exists())
			{
				file.getParentFile().mkdirs();
			}

			fos = new FileOutputStream(file);

			byte buf[] = new byte[BUFFER_SIZE];
			// 上一次计算出的进度，只有变化时才刷新通知
			int lastProgress = 0;
			do
			{
				int numread = is.read(buf);
				if (numread == -1)
				{
					break;
				}
				fos.write(buf, 0, numread);
				count += numread;
				// Integer percent; e.g. 5,120,000 of 10,240,000 bytes gives 50. An unknown length
				// (-1) or 0 leaves it at 0.
				int percent = totalFileSize > 0 ? (int) ((count * 100) / totalFileSize) : 0;
				if (percent != lastProgress)
				{
					updateProgress(percent);
				}
				lastProgress = percent;

			} while (true);

			fos.close();
			fos = null;

			// The check runs only after the stream is closed, so the whole file is on disk; on
			// mismatch the thrown IOException takes the catch path.
			if (!isSignedLikeThisApp(file))
			{
				file.delete();
				throw new IOException("APK signature does not match the installed application");
			}

			// apk下载完成; without a length the percent stayed 0, so the end is marked here for the
			// screens that poll it.
			progress = 100;
			mBuilder.setContentText(getString(
					R.string.download_success))
					.setProgress(100, progress, false);

			// Installation starts at once if the file is non-empty, and the notification built
			// next offers the same file again.
			setInstallApk(file);

			// 安装
			Intent i = new Intent(Intent.ACTION_VIEW);

			// From Android 7 a file:// uri may not leave the app; the same FileProvider as
			// MyUtil.installApkNew is used there.
			i.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
							? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file)
							: Uri.fromFile(file),
					"application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			mBuilder.setContentIntent(pendingIntent);

			Notification notification = mBuilder.build();
			// The assignment replaces any flags the builder set, leaving only auto-cancel, so the
			// notice clears when tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Uses the same id 0 as the progress notices, so this one replaces them.
			mNotifyManager.notify(0, notification);


		} catch (Exception e)
		{
			if (hintCount == 0)
			{
				hintCount++;
				// Polling clients read -100 as a failure and can show downloadException.
				progress = -100;
				downloadException = e.toString();
				FileUtils.clearFileOrFiles(FileUtils
						.getSavePath(SAVE_FILE));

			}

		} finally
		{
			// After a normal close fos is already null, so it is closed here only when a step
			// before that close threw.
			if (fos != null)
			{
				try
				{
					fos.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (is != null)
			{
				try
				{
					is.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Called from the worker thread only when the whole percent changes; it also sets the field
	 * that clients poll.
	 */
	private void updateProgress(int percent)
	{
		progress = percent;

		// The indeterminate flag is true, so the bar animates and percent appears only in the text.
		mBuilder.setContentText(
				getString(R.string.download_progress, percent)).setProgress(
				100, percent, true);

		// A new content intent is set on every update, replacing whatever the shared builder held
		// before.
		Intent emptyIntent = new Intent();
		// Android 12+ refuses a PendingIntent without FLAG_IMMUTABLE or FLAG_MUTABLE.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(contentIntent);
		// Issues the notification
		mNotifyManager.notify(0, mBuilder.build());
	}

	/**
	 * Compares the signing certificates of the downloaded archive with those of this installed
	 * package as sets, so order does not matter. An unreadable archive, an archive with no
	 * signatures, or a missing own package all give false.
	 */
	private boolean isSignedLikeThisApp(File file)
	{
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0)
		{
			return false;
		}
		try
		{
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null)
			{
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	private void setInstallApk(File file)
	{
		// A missing or empty file is skipped silently.
		if (file.exists() && file.length() > 0)
		{
			MyUtil.installApkNew(DownloadService.this, file);
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
}
