/*
 * Downloads one URL over HTTP on its own thread into a temporary file, renaming it to the final
 * name when complete. Resume works by sending a Range request from the temp file's current length;
 * a 200 reply restarts from zero. pause and delete only set volatile flags that the read loop
 * checks between chunks, after which the record is marked paused or the temp file removed.
 * Progress, completion and errors are posted to the listener on the main thread.
 */
package cn.calsavia.easyfm.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.calsavia.easyfm.db.BitterDownloadDao;
import cn.calsavia.easyfm.error.BitterDownloadException;
import cn.calsavia.easyfm.utils.BitterDownloadConstants;
import cn.calsavia.easyfm.utils.BitterDwonErrorCode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 一个下载任务：在自己的线程里把地址的内容用 HTTP 下载到 path + filename。
 * 下载中写入 filename + ".download"，完成后改名；暂停后新的任务从该文件已有的长度续传（Range）。
 * 进度、完成和出错在主线程通知 listener，下载记录写入 BitterDownloadDao。
 */
public class BitterDownloadTask {

	/**
	 * 任务状态的回调，都在主线程调用
	 */
	public interface DownloadTaskListener {
		/** 下载的百分比变了 */
		void updateProgress(BitterDownloadTask task);

		/** 文件下载完成 */
		void finishDownload(BitterDownloadTask task);

		/** 下载出错，error 的 message 是 BitterDwonErrorCode 的一条 */
		void errorDownload(BitterDownloadTask task, Throwable error);
	}

	private static final int TIME_OUT = 30000;
	private static final int BUFFER_SIZE = 8 * 1024;
	/** 下载中的临时文件后缀 */
	private static final String TEMP_SUFFIX = ".download";

	private URL mURL;
	private String url;
	private String filename;
	private String path;
	private File file;
	private File tempFile;
	private DownloadTaskListener listener;
	private BitterDownloadDao mDao;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Set from the caller's thread and read by the download thread, hence volatile.
	 */
	private volatile boolean interrupt = false;
	private volatile boolean deleted = false;
	/**
	 * Written only by the download thread; volatile so getDownloadPercent on the main thread sees
	 * recent values.
	 */
	private volatile long downloadSize;
	private volatile long totalSize;

	public BitterDownloadTask(Context context, String url, String filename, String path,
			DownloadTaskListener listener) throws MalformedURLException {
		this.mURL = new URL(url);
		this.url = url;
		this.filename = filename;
		this.path = path;
		this.file = new File(path + filename);
		this.tempFile = new File(path + filename + TEMP_SUFFIX);
		this.listener = listener;
		this.mDao = new BitterDownloadDao(context);
	}

	public String getUrl() {
		return url;
	}

	/**
	 * 已下载的字节数（包括续传前已有的部分）
	 */
	public long getDownloadSize() {
		return downloadSize;
	}

	/**
	 * 已下载的百分比，总大小未知时为 0
	 */
	public long getDownloadPercent() {
		// For example, 5,000,000 of 20,000,000 bytes gives 25; a zero total avoids division by
		// zero.
		return totalSize > 0 ? downloadSize * 100 / totalSize : 0;
	}

	/**
	 * 在新线程里开始下载
	 */
	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}, "BitterDownloadTask").start();
	}

	/**
	 * 停止下载，已下载的部分留在临时文件里，记录改为暂停
	 */
	public void pause() {
		interrupt = true;
	}

	/**
	 * 停止下载并删除临时文件
	 */
	public void delete() {
		deleted = true;
		interrupt = true;
	}

	private void download() {
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		boolean started = false;
		try {
			// An existing final file means the download already completed, so the task stops
			// before any network access.
			if (file.exists()) {
				throw new BitterDownloadException(BitterDwonErrorCode.ERROR_FILE_EXIST);
			}
			long start = tempFile.exists() ? tempFile.length() : 0;
			conn = (HttpURLConnection) mURL.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// 服务器不支持续传时从头下载
				start = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new BitterDownloadException(BitterDwonErrorCode.ERROR_URL);
			}
			int length = conn.getContentLength();
			// In a 206 reply Content-Length counts only the remaining bytes, so start is added:
			// 3,000,000 on disk plus 7,000,000 gives 10,000,000. An unknown length (-1) leaves the
			// total at 0.
			totalSize = length < 0 ? 0 : start + length;
			downloadSize = start;
			try {
				out = new RandomAccessFile(tempFile, "rw");
			} catch (FileNotFoundException e) {
				throw new BitterDownloadException(BitterDwonErrorCode.ERROR_NOMEMORY);
			}
			// Trims the temp file to start, which discards old bytes when the server answered 200
			// and the download restarts at zero.
			out.setLength(start);
			out.seek(start);
			mDao.saveStart(url, filename, path, totalSize);
			// A record now exists, so failures from here on mark it paused.
			started = true;

			in = conn.getInputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			long percent = getDownloadPercent();
			int n;
			while (!interrupt && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				downloadSize += n;
				// The listener hears only when the whole percent changes, at most about 100 times
				// per download, not on every 8 KB chunk.
				if (getDownloadPercent() != percent) {
					percent = getDownloadPercent();
					post(0, null);
				}
			}
			out.close();
			out = null;
			if (interrupt) {
				stopped();
				return;
			}
			// When the size is known, a stream that ends early counts as an interrupted download,
			// not a finished one.
			if (totalSize > 0 && downloadSize < totalSize) {
				throw new IOException("unexpected end of stream");
			}
			if (!tempFile.renameTo(file)) {
				throw new BitterDownloadException(BitterDwonErrorCode.ERROR_NOMEMORY);
			}
			mDao.saveFinish(url, downloadSize);
			post(1, null);
		} catch (BitterDownloadException e) {
			failed(started, e);
		} catch (IOException e) {
			failed(started, new BitterDownloadException(BitterDwonErrorCode.ERROR_DOWNLOAD_INTERRUPT));
		} finally {
			close(in);
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 暂停或删除后停下：删除时去掉临时文件，暂停时记录改为暂停
	 */
	private void stopped() {
		if (deleted) {
			tempFile.delete();
		} else {
			mDao.updateStatusByUrl(url, BitterDownloadConstants.STATUS_PAUSE);
		}
	}

	/**
	 * 暂停或删除引起的中断不算出错；其余的错误把已开始的记录改为暂停（可以继续），再通知 listener
	 */
	private void failed(boolean started, BitterDownloadException e) {
		// If pause or delete was requested, any exception is treated as the stop they asked for
		// rather than reported.
		if (interrupt) {
			stopped();
			return;
		}
		if (started) {
			// Failed downloads stay as paused records so they can resume from the temp file.
			mDao.updateStatusByUrl(url, BitterDownloadConstants.STATUS_PAUSE);
		}
		post(6, e);
	}

	/**
	 * 在主线程通知 listener：0 进度，1 完成，6 出错
	 */
	private void post(final int type, final Throwable error) {
		// Callbacks run later on the main thread, so downloadSize may already have moved on when
		// the listener reads it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (type == 0) {
					listener.updateProgress(BitterDownloadTask.this);
				} else if (type == 1) {
					listener.finishDownload(BitterDownloadTask.this);
				} else {
					listener.errorDownload(BitterDownloadTask.this, error);
				}
			}
		});
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
