/*
 * Shows one multiple-choice question with up to four radio options, grades the choice against the
 * bound item and can play one audio file. The constructor inflates the layout and sizes the
 * options from the given width. bind then fills in the title and option texts and hides any option
 * whose text is empty. When a choice is made, ExerciseCheckListener sets answered and notifies the
 * ExerciseListener; callers can then read isCorrect or getSelectedOption and call disableOptions.
 * onClick and stopAudio share the single player field, and each releases any earlier player before
 * dropping it.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetia.combination.R;
import com.obdetia.combination.model.BookItem;
import com.obdetia.combination.util.AudioBatchDownloader;
import com.obdetia.combination.util.ScreenUtil;

import java.io.File;

public final class ExercisePageView extends LinearLayout implements View.OnClickListener {
    /**
     * Created on each read click and released by stopAudio or by the next read click; null after
     * stopAudio.
     */
    MediaPlayer player;
    BookItem item;
    File audioFile;
    /**
     * Set by ExerciseCheckListener on any check change and never cleared in this class.
     */
    boolean answered;
    ExerciseListener listener;
    Button readButton;
    TextView titleView;
    AudioBatchDownloader textHelper;
    RadioButton optionA;
    RadioButton optionB;
    RadioButton optionC;
    RadioButton optionD;
    TextView textA;
    TextView textB;
    TextView textC;
    TextView textD;
    RadioGroup optionGroup;

    public ExercisePageView(Context context, ExerciseListener listener, int width) {
        super(context);
        this.listener = listener;

        LayoutInflater.from(getContext()).inflate(R.layout.exercise_page, this, true);
        readButton = (Button) findViewById(R.id.read);
        readButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        textHelper = new AudioBatchDownloader();

        optionA = (RadioButton) findViewById(R.id.radioA);
        optionB = (RadioButton) findViewById(R.id.radioB);
        optionC = (RadioButton) findViewById(R.id.radioC);
        optionD = (RadioButton) findViewById(R.id.radioD);
        textA = (TextView) findViewById(R.id.tva);
        textB = (TextView) findViewById(R.id.tvb);
        textC = (TextView) findViewById(R.id.tvc);
        textD = (TextView) findViewById(R.id.tvd);

        // Each radio button is a square of width*13/37 pixels; for width 370 that is 4810/37 =
        // 130.
        ScreenUtil.setWidth(optionA, width * 13 / 37);
        ScreenUtil.setHeight(optionA, width * 13 / 37);
        ScreenUtil.setWidth(optionB, width * 13 / 37);
        ScreenUtil.setHeight(optionB, width * 13 / 37);
        ScreenUtil.setWidth(optionC, width * 13 / 37);
        ScreenUtil.setHeight(optionC, width * 13 / 37);
        ScreenUtil.setWidth(optionD, width * 13 / 37);
        ScreenUtil.setHeight(optionD, width * 13 / 37);

        optionGroup = (RadioGroup) findViewById(R.id.radioGroup);
        optionGroup.setOnCheckedChangeListener(new ExerciseCheckListener(this));

        // The division runs first, so a 1085-pixel screen gives 1085/10 = 108, times 9 = 972, not
        // 976.
        int optionTextWidth = ScreenUtil.getScreenWidth() / 10 * 9;
        ScreenUtil.setWidth(textA, optionTextWidth);
        // Option texts are width*14/37 tall, which is 140 for width 370, slightly taller than the
        // 130-pixel buttons.
        ScreenUtil.setHeight(textA, width * 14 / 37);
        ScreenUtil.setWidth(textB, optionTextWidth);
        ScreenUtil.setHeight(textB, width * 14 / 37);
        ScreenUtil.setWidth(textC, optionTextWidth);
        ScreenUtil.setHeight(textC, width * 14 / 37);
        ScreenUtil.setWidth(textD, optionTextWidth);
        ScreenUtil.setHeight(textD, width * 14 / 37);

        // If any setMargins call throws, the trace is printed, the margins after it are skipped
        // and construction still completes.
        try {
            ScreenUtil.setMargins(optionA, 0, 40, 0, 0);
            ScreenUtil.setMargins(optionB, 0, 40, 0, 0);
            ScreenUtil.setMargins(optionC, 0, 40, 0, 0);
            ScreenUtil.setMargins(optionD, 0, 40, 0, 0);
            ScreenUtil.setMargins(textA, 0, 37, 20, 0);
            ScreenUtil.setMargins(textB, 0, 37, 20, 0);
            ScreenUtil.setMargins(textC, 0, 37, 20, 0);
            ScreenUtil.setMargins(textD, 0, 37, 20, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lets long option texts wrap onto several lines within the fixed height set above.
        textA.setSingleLine(false);
        textB.setSingleLine(false);
        textC.setSingleLine(false);
        textD.setSingleLine(false);
    }

    /**
     * Must run before isCorrect, which reads the item stored here.
     */
    public final void bind(BookItem item) {
        this.item = item;
        titleView.setText(item.getTitle());

        // Option A shows the item's cover URL, B its summary, C its tags and D its status. A null
        // or empty value hides both the radio button and its text.
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            String desc = "" + item.getCoverUrl();
            textA.setText(desc);
        } else {
            optionA.setVisibility(View.GONE);
            textA.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getSummary())) {
            String desc = "" + item.getSummary();
            textB.setText(desc);
        } else {
            optionB.setVisibility(View.GONE);
            textB.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getTags())) {
            String desc = "" + item.getTags();
            textC.setText(desc);
        } else {
            optionC.setVisibility(View.GONE);
            textC.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getStatus())) {
            String desc = "" + item.getStatus();
            optionD.setVisibility(View.VISIBLE);
            textD.setText(desc);
        } else {
            optionD.setVisibility(View.GONE);
            textD.setVisibility(View.GONE);
        }
        // The read button is hidden after every bind, whatever the item holds.
        readButton.setVisibility(View.GONE);
    }

    public final boolean isAnswered() {
        return answered;
    }

    /**
     * Stops and releases the current player. If stop throws, the catch releases it instead, and
     * finally clears the field in both cases, so a second call does nothing.
     */
    public final void stopAudio() {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                player.release();
                return;
            } finally {
                player = null;
            }
        }
    }

    /**
     * The item's subtitle holds the correct letter. With subtitle "B" and option B checked, the
     * result is true. Any other letter, a null subtitle or no selection gives false. bind must
     * have run first.
     */
    public final boolean isCorrect() {
        String correctOption = item.getSubtitle();
        return ("A".equals(correctOption) && optionA.isChecked()) || ("B".equals(correctOption) && optionB.isChecked()) || ("C".equals(correctOption) && optionC.isChecked()) || ("D".equals(correctOption) && optionD.isChecked());
    }

    /**
     * Stops taps on the radio buttons from changing the choice; the text views and the group
     * listener are left unchanged.
     */
    public final void disableOptions() {
        optionA.setClickable(false);
        optionB.setClickable(false);
        optionC.setClickable(false);
        optionD.setClickable(false);
    }

    /**
     * Returns the letter of the first checked option from A to D, or "N" when none is checked.
     */
    public final String getSelectedOption() {
        String selected = "N";
        if (optionA.isChecked()) {
            selected = "A";
        } else if (optionB.isChecked()) {
            selected = "B";
        } else if (optionC.isChecked()) {
            selected = "C";
        } else if (optionD.isChecked()) {
            selected = "D";
        }
        return selected;
    }

    @Override
    public final void onClick(View view) {
        // Only the read button is handled. Until an audio file is set, a toast is shown and
        // nothing plays.
        if (readButton == view) {
            if (audioFile == null) {
                Toast.makeText(getContext(), "正在下载，请稍候...", 1000).show();
            } else {
                // Any earlier player is stopped and released first, as in stopAudio, so only one
                // player exists at a time.
                if (player != null) {
                    try {
                        player.stop();
                        player.release();
                    } catch (Exception e) {
                        player.release();
                    } finally {
                        player = null;
                    }
                }
                player = new MediaPlayer();
                try {
                    player.setDataSource(audioFile.getAbsolutePath());
                    // prepare runs synchronously. On failure the trace is printed and the new,
                    // unprepared player stays in the field without being started.
                    player.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                player.start();
                // The listener is attached after start. ExerciseCompletionListener ignores
                // completion, so the player stays allocated.
                player.setOnCompletionListener(new ExerciseCompletionListener(this));
            }
        }
    }
}
