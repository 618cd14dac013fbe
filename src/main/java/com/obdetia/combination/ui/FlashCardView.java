/*
 * Displays one flash card: a cover image for the front or back face, a word, a sentence whose
 * blank is filled with the coloured word, and audio for each face. showingFront decides which
 * image, sentence visibility and audio file are used, and refreshImage applies it. playAudio,
 * pauseAudio and stopAudio share one MediaPlayer and the state field. A paused card resumes on the
 * next playAudio, while any other state builds a fresh player, and front playback also posts a
 * PeriodicUpdater to the handler. The click and completion listeners read and write these
 * package-private fields directly and report to the ScrollBoundaryCallback.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.response.FlashCardItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FlashCardView extends LinearLayout {
    /**
     * Only PAUSE makes playAudio reuse the existing player; IDLE and PLAYING rebuild it.
     */
    PlayState state = PlayState.IDLE;
    File frontAudio;
    File backAudio;
    ScrollBoundaryCallback listener;
    MediaPlayer player;
    Handler handler;
    /**
     * Pending tick task on handler. It is cancelled and nulled by stopAudio, by the click listener
     * and by each new front playback.
     */
    PeriodicUpdater tickRunnable;
    RelativeLayout rootLayout;
    ProgressBar progressBar;
    ImageView coverImage;
    RelativeLayout clickArea;
    TextView sentenceView;
    TextView wordView;
    String sentence;
    String[] words;
    /**
     * Changing this alone redraws nothing until refreshImage runs.
     */
    boolean showingFront = true;
    Bitmap frontImage;
    Bitmap backImage;
    int cardWidth;
    int cardHeight;
    /**
     * 0 shows the word plain and 1 shows it with a dark blue span; flipCard toggles between the
     * two.
     */
    int face = 0;
    /**
     * Makes onMeasure adjust child layout only once, on the first pass with a nonzero height.
     */
    boolean measured;
    FlashCardItem card;

    public FlashCardView(Context context, FlashCardItem card, int width, int height) {
        super(context);
        this.card = card;
        // Stored as twice the width and three times the height; onMeasure derives every size from
        // cardHeight.
        cardWidth = width * 2;
        cardHeight = height * 3;
        handler = new Handler();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.flashcard_page, null);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rootRelative);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        coverImage = (ImageView) view.findViewById(R.id.cover);
        sentenceView = (TextView) view.findViewById(R.id.sentence);
        sentenceView.setVisibility(View.INVISIBLE);
        clickArea = (RelativeLayout) view.findViewById(R.id.re);
        clickArea.setOnClickListener(new FlashCardClickListener(this));
        wordView = (TextView) view.findViewById(R.id.wordTv);
        // The blank is four underscores. "I ____ apples" splits into "I " and " apples", and the
        // card's word is inserted between them in colour.
        if (this.card.getSen() != null && !this.card.getSen().equals("")) {
            String[] parts = this.card.getSen().split("____");
            if (parts.length == 0 || parts.length == 1) {
                sentence = "<font color='#FB552B'>" + this.card.getWordWhenSen() + "</font>";
            } else {
                sentence = parts[0] + "<font color='#FB552B'>" + this.card.getWordWhenSen() + "</font>" + parts[1];
            }
            sentenceView.setText(Html.fromHtml(sentence));
        }
        // The layout was inflated without a parent, so it is added here to fill this view in both
        // directions.
        addView(view, new LayoutParams(-1, -1));
        splitWords();
    }

    static void markIdle(FlashCardView view) {
        view.state = PlayState.IDLE;
    }

    /**
     * Splits the HTML sentence on spaces and drops empty tokens, so the markup stays in the
     * pieces: "<font" and "color='#FB552B'>eat</font>" become separate entries. words stays null
     * when there is no sentence.
     */
    private void splitWords() {
        if (!TextUtils.isEmpty(sentence)) {
            String[] split = sentence.split(" ");
            List<String> wordList = new ArrayList<>();
            if (split != null) {
                for (String s : split) {
                    if (!TextUtils.isEmpty(s)) {
                        wordList.add(s);
                    }
                }
            }
            words = wordList.toArray(new String[wordList.size()]);
        }
    }

    /**
     * Acts only while the progress bar is visible; it then hides the bar and shows the card
     * content.
     */
    public final void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void setFrontImage(Bitmap frontImage) {
        this.frontImage = frontImage;
        refreshImage();
    }

    public final void setListener(ScrollBoundaryCallback listener) {
        this.listener = listener;
    }

    public final void setFrontAudio(File frontAudio) {
        this.frontAudio = frontAudio;
    }

    public final void setShowingFront(boolean showingFront) {
        this.showingFront = showingFront;
    }

    /**
     * Face 1 colours the whole word dark blue with a span, and face 0 rebuilds the text without
     * any span. Any other face value leaves the text unchanged.
     */
    public final void flipCard() {
        if (face == 0) {
            face = 1;
            SpannableStringBuilder ssb = new SpannableStringBuilder("" + card.getWord());
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue)), 0, card.getWord().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            wordView.setText(ssb);
        } else if (face == 1) {
            face = 0;
            SpannableStringBuilder ssb = new SpannableStringBuilder("" + card.getWord());
            wordView.setText(ssb);
        }
    }

    public final void setBackImage(Bitmap backImage) {
        this.backImage = backImage;
        refreshImage();
    }

    public final void setBackAudio(File backAudio) {
        this.backAudio = backAudio;
    }

    /**
     * Front shows the front bitmap with the sentence hidden; back shows the back bitmap with the
     * sentence visible.
     */
    public final void refreshImage() {
        coverImage.setImageBitmap(showingFront ? frontImage : backImage);
        sentenceView.setVisibility(showingFront ? View.INVISIBLE : View.VISIBLE);
    }

    public final void highlightWord() {
        wordView.setTextColor(getResources().getColor(R.color.light_blue));
    }

    public final void playAudio() {
        // Does nothing when the current face has no audio file.
        if ((showingFront && frontAudio == null) || (!showingFront && backAudio == null)) return;

        // Front playback restarts the tick task from scratch, removing any earlier one so only one
        // is queued.
        if (showingFront) {
            if (tickRunnable != null) {
                handler.removeCallbacks(tickRunnable);
                tickRunnable = null;
            }
            tickRunnable = new PeriodicUpdater(this);
            handler.post(tickRunnable);
        }

        // In IDLE or PLAYING the old player is released and a new one is prepared from the current
        // face's file. In PAUSE the paused player is kept and resumed below.
        if (state != PlayState.PAUSE) {
            if (player != null) {
                try {
                    player.stop();
                } catch (Exception e) {
                } finally {
                    player.release();
                    player = null;
                }
            }
            player = new MediaPlayer();
            try {
                player.setDataSource((showingFront ? frontAudio : backAudio).getAbsolutePath());
                player.prepare();
            } catch (Exception e) {
                // On prepare failure the method returns before start. The state is left unchanged,
                // the unprepared player stays in the field and any tick task posted above stays
                // queued.
                e.printStackTrace();
                return;
            }
        }

        player.start();
        player.setOnCompletionListener(new FlashCardCompletionListener(this));
        state = PlayState.PLAYING;
    }

    /**
     * Needs a player from an earlier successful playAudio. Setting PAUSE makes the next playAudio
     * resume it instead of starting over.
     */
    public final void pauseAudio() {
        player.pause();
        state = PlayState.PAUSE;
    }

    /**
     * Cancels ticks, then stops and releases the player. Errors from stop are ignored, and release
     * always runs in finally; the state ends IDLE either way.
     */
    public final void stopAudio() {
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
            tickRunnable = null;
        }
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            } finally {
                player.release();
                player = null;
            }
        }
        state = PlayState.IDLE;
    }

    /**
     * stopAudio leaves the state IDLE, so the following playAudio always builds a new player and
     * plays from the start of the file.
     */
    public final void restart() {
        stopAudio();
        playAudio();
    }

    /**
     * Stops playback, recycles the front bitmap and drops both audio file references.
     */
    public final void release() {
        stopAudio();
        if (frontImage != null) {
            frontImage.recycle();
            frontImage = null;
        }
        if (frontAudio != null) {
            frontAudio = null;
        }
        if (backAudio != null) {
            backAudio = null;
        }
    }

    public final PlayState getState() {
        return state;
    }

    public final boolean isShowingFront() {
        return showingFront;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A card built with height 200 has cardHeight 600. The click area gets 20-pixel margins.
        // The sentence box is 93 high, 93*830/123 = 627 wide, with a 24-pixel bottom margin. The
        // cover is 450*15/19 = 355 high with a top margin of 50, and the word gets a bottom margin
        // of 100.
        int height = getDefaultSize(0, heightMeasureSpec);
        // Sizes come from cardHeight, not the measured height, and the flag stops later passes
        // from editing the layout params again.
        if (height != 0 && !measured) {
            measured = true;
            float ratio = height / 496.0f;
            String s = "ratio = " + ratio;

            RelativeLayout.LayoutParams clickParams = (RelativeLayout.LayoutParams) clickArea.getLayoutParams();
            clickParams.setMargins(cardHeight / 30, cardHeight / 30, cardHeight / 30, cardHeight / 30);

            RelativeLayout.LayoutParams sentenceParams = (RelativeLayout.LayoutParams) sentenceView.getLayoutParams();
            sentenceParams.width = (cardHeight * 5 / 4 / 8) * 830 / 123;
            sentenceParams.height = cardHeight * 5 / 4 / 8;
            sentenceParams.setMargins(0, 0, 0, cardHeight / 25);

            RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            coverParams.height = (cardHeight * 3 / 4) * 15 / 19;
            coverParams.setMargins(0, (cardHeight * 3 / 4) / 9, 0, 0);

            RelativeLayout.LayoutParams wordParams = (RelativeLayout.LayoutParams) wordView.getLayoutParams();
            wordParams.setMargins(0, 0, 0, cardHeight / 6);
        }
    }
}
