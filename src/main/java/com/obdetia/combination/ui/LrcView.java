package com.obdetia.combination.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词显示：读取 .lrc 文件，当前时间对应的一行居中高亮，其余行上下排开
 */
public class LrcView extends View {
	private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

	private final List<Long> times = new ArrayList<Long>();
	private final List<String> lines = new ArrayList<String>();
	private volatile int currentLine = 0;
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LrcView(Context context) {
		this(context, null);
	}

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().scaledDensity;
		normalPaint.setColor(Color.WHITE);
		normalPaint.setTextSize(18 * density);
		normalPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(Color.YELLOW);
		currentPaint.setTextSize(22 * density);
		currentPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Reads "[mm:ss.xx]text" lines; a line may carry several times, and tags such as [ti:..] are skipped.
	 */
	public void loadLrc(String path) {
		TreeMap<Long, String> sorted = new TreeMap<Long, String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher m = TIME.matcher(line);
				int end = 0;
				List<Long> stamps = new ArrayList<Long>();
				while (m.find() && m.start() == end) {
					stamps.add(Long.valueOf((long) (Integer.parseInt(m.group(1)) * 60000L + Double.parseDouble(m.group(2)) * 1000)));
					end = m.end();
				}
				for (Long t : stamps) {
					sorted.put(t, line.substring(end).trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		synchronized (lines) {
			times.clear();
			lines.clear();
			times.addAll(sorted.keySet());
			lines.addAll(sorted.values());
			currentLine = 0;
		}
		postInvalidate();
	}

	/**
	 * Highlights the last line whose time is not after timeMillis; may be called off the UI thread.
	 */
	public void updateTime(int timeMillis) {
		int index = 0;
		synchronized (lines) {
			for (int i = 0; i < times.size(); i++) {
				if (times.get(i).longValue() <= timeMillis) {
					index = i;
				}
			}
		}
		if (index != currentLine) {
			currentLine = index;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (lines) {
			if (lines.isEmpty()) {
				return;
			}
			float x = getWidth() / 2f;
			float y = getHeight() / 2f;
			float step = currentPaint.getTextSize() * 1.6f;
			for (int i = 0; i < lines.size(); i++) {
				float lineY = y + (i - currentLine) * step;
				if (lineY < 0 || lineY > getHeight() + step) {
					continue;
				}
				canvas.drawText(lines.get(i), x, lineY, i == currentLine ? currentPaint : normalPaint);
			}
		}
	}
}
