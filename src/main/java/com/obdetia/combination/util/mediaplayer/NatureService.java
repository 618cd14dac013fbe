package com.obdetia.combination.util.mediaplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.obdetia.combination.model.ChapterList;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.response.DownLoadInfoItem;
import com.obdetia.combination.response.MoearItem;
import com.obdetia.combination.util.FileDownloader;
import com.obdetia.combination.util.FileUtils;
import com.obdetia.combination.util.MediaBatchDownloader;
import com.obdetia.combination.util.PageLoader;
import com.obdetia.combination.util.download.support.StorageUtils;
import com.obdetia.combination.util.history.DownloadHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Background player of the listening queue: plays each queued book's sound files in turn,
 * downloads a book that is not on the device yet, and tells the screens by broadcast.
 * Screens drive it through PlayerBinder.
 */
public class NatureService extends Service implements MediaPlayer.OnCompletionListener {

	static final String ACTION_PROGRESS = "com.obdetia.combination.UPDATE_PROGRESS";
	static final String ACTION_DURATION = "com.obdetia.combination.UPDATE_DURATION";
	static final String ACTION_CURRENT = "com.obdetia.combination.UPDATE_CURRENT_MUSIC";
	static final String ACTION_DOWNLOAD = "com.obdetia.combination.UPDATE_DOWNLOAD";
	static final String ACTION_FINISH = "com.obdetia.combination.FINISH_PLAYING";
	static final String ACTION_ERROR = "com.obdetia.combination.UPDATE_PLAYERROR";

	private final PlayerBinder binder = new PlayerBinder(this);
	private MediaPlayer player;
	private final ArrayList<String> playList = new ArrayList<String>();
	private final HashMap<String, Integer> pathBooks = new HashMap<String, Integer>();
	private int playIndex;

	final ArrayList<MoearItem> books = new ArrayList<MoearItem>();
	final ArrayList<MoearItem> pendingBooks = new ArrayList<MoearItem>();
	final HashMap<String, String> pathMap = new HashMap<String, String>();
	ArrayList<DownLoadInfoItem> downloadedInfos;
	DownloadHistory downloadHelper;
	Notification notification;

	int currentBookId = -1;
	int nextBookId = -1;
	/** The play mode, kept here by PlayerBinder.setPlayMode. */
	int pendingBookId;
	int loadingState;
	boolean playing;

	// 4: the queue ran out, 6: a book finished downloading, 7: a book could not be played;
	// otherwise a progress tick while playing
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4) {
				sendBroadcast(new Intent(ACTION_FINISH));
			} else if (msg.what == 6) {
				sendBroadcast(new Intent(ACTION_DOWNLOAD));
			} else if (msg.what == 7) {
				sendBroadcast(new Intent(ACTION_ERROR));
			} else if (playing && player != null) {
				sendBroadcast(new Intent(ACTION_PROGRESS).putExtra(ACTION_PROGRESS, player.getCurrentPosition()));
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		downloadHelper = new DownloadHistory(this);
		downloadedInfos = downloadHelper.queryAll();
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("listen", "磨耳朵", NotificationManager.IMPORTANCE_LOW));
		notification = new Notification.Builder(this, "listen").setSmallIcon(android.R.drawable.ic_media_play)
				.setContentTitle("磨耳朵").build();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	/** Plays a queued book: its sounds when it is on the device, else it is downloaded first. */
	final void playFileOnline(MoearItem item) {
		currentBookId = item.getBookId();
		int index = books.indexOf(item);
		nextBookId = books.isEmpty() ? -1 : books.get((index + 1) % books.size()).getBookId();
		clearPlayList();
		sendBroadcast(new Intent(ACTION_CURRENT).putExtra("com.obdetia.combination.UPDATE_CURRENT_MUSIC_ID", currentBookId));
		if (downloadHelper.queryItem(item.getBookId() + "").getBookid() == null) {
			binder.downloadBook(item);
		} else if (item.getBookType() == 1) {
			PageLoader.loadPages(item.getBookId() + "", item.getXmlfile(), new PlayCallback(this, item), true);
		} else {
			File[] sounds = new File(StorageUtils.dataDir + item.getBookId() + "/mp4/").listFiles();
			if (sounds == null || sounds.length == 0) {
				handler.sendEmptyMessage(7);
				return;
			}
			ArrayList<String> paths = new ArrayList<String>();
			for (File sound : sounds) {
				new FileDownloader().downloadAsync(item.getBookId() + "", sound.getName(), "abooklist",
						new SdkPathListener(this, paths, item.getBookId()));
			}
		}
	}

	/** Gets the sound file of every page of an e-book, then plays them in page order. */
	final void handleAudio(ChapterList data, int bookId) {
		List<String> titles = new ArrayList<String>();
		for (ReadRecord record : data.getChapters()) {
			titles.add(record.getChapterTitle());
		}
		new MediaBatchDownloader().downloadAll(bookId + "", "ebook", titles,
				new FileDownloadListener(this, data, new ArrayList<String>(), bookId, titles),
				"http://www.books.example/ebook/", true, false);
	}

	/** Records a downloaded book so the queue plays it from the device from now on. */
	final void addDownloadItem(String bookId) {
		DownLoadInfoItem item = new DownLoadInfoItem();
		item.setBookid(bookId);
		item.setVersion("");
		downloadHelper.save(item);
		downloadedInfos = downloadHelper.queryAll();
	}

	/** Drops a book's old files before it is downloaded again. */
	final void deleteBook(int bookId) {
		FileUtils.deleteDirectory(StorageUtils.dataDir + bookId + "/");
	}

	final void putBookId(String path, int bookId) {
		pathBooks.put(path, bookId);
	}

	final void addPlayList(List<String> paths) {
		playList.clear();
		playList.addAll(paths);
	}

	final void clearPlayList() {
		stopPlayer();
		playList.clear();
		loadingState = 0;
	}

	final void playFile(int index) {
		if (index >= playList.size()) {
			playNext();
			return;
		}
		playIndex = index;
		try {
			if (player == null) {
				player = new MediaPlayer();
				player.setOnCompletionListener(this);
			}
			player.reset();
			player.setDataSource(playList.get(index));
			player.prepare();
			player.start();
			playing = true;
			sendBroadcast(new Intent(ACTION_DURATION).putExtra(ACTION_DURATION, player.getDuration()));
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			playing = false;
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playFile(playIndex + 1);
	}

	/** Goes on to the book after the current one, or tells the screens the queue is empty. */
	final void playNext() {
		if (books.isEmpty()) {
			pause();
			handler.sendEmptyMessage(4);
			return;
		}
		int next = 0;
		for (int i = 0; i < books.size(); i++) {
			if (books.get(i).getBookId() == currentBookId) {
				next = (i + 1) % books.size();
				break;
			}
		}
		playFileOnline(books.get(next));
	}

	final void pause() {
		if (player != null && playing) {
			player.pause();
		}
		playing = false;
	}

	final void stopPlayer() {
		if (player != null) {
			player.reset();
		}
		playing = false;
	}

	final void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
		playing = false;
	}
}
