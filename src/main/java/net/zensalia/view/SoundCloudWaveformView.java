/*
 * Draws a waveform as 120 vertical bars built from an int sample array. Bars before the played
 * position use opaque orange, bars up to the buffered position use translucent orange, and the
 * rest use translucent black. setData stores the samples and works out how many of them feed each
 * bar; updatePercent and updateBufferPercent store fractions and call postInvalidate, so they can
 * be called from a non-UI thread. onDraw recomputes the bar width from the current width and draws
 * the three ranges, and draws nothing until data is set.
 */
package net.zensalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import hugo.weaving.DebugLog;

import net.zensalia.utils.Logger;

public class SoundCloudWaveformView extends View {

    /**
     * COLUM_TOTAL is the bar count, COLUM_DISTANCE the gap in pixels between bars, BOTTOM_PADDING
     * the offset of the baseline from the bottom edge.
     */
    private static final float COLUM_TOTAL = 120, COLUM_DISTANCE = 1.0f, BOTTOM_PADDING = 0.0f;
    private Context mContext;

    private Paint mColumPaint, mColumPaintPlayed, mColumPaintBuffered;

    private String mTag;

    private String waveformUrl;
    private boolean isBackgroundDrawed = false;
    private int[] mData = null;

    float x0 = 0.0f, y0, h, w;

    float columWith;
    /**
     * Played and buffered positions as fractions of the track, 0 to 1; stepLenght is how many
     * samples are averaged into one bar.
     */
    float playedPercent = 0.0f;
    float bufferedPercent = 0.0f;
    int stepLenght;

    public SoundCloudWaveformView(Context context) {
        super(context);

        mContext = context;
        initialize();
    }

    public SoundCloudWaveformView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;
        initialize();
    }

    public SoundCloudWaveformView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        mContext = context;
        initialize();
    }

    private void initialize() {
        mColumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumPaint.setStyle(Paint.Style.FILL);

        mColumPaint.setColor(0x30000000);

        mColumPaint.setShadowLayer(4f, 2.0f, 2.0f, 0x80000000);

        mColumPaintPlayed = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumPaintPlayed.setStyle(Paint.Style.FILL);

        mColumPaintPlayed.setColor(0xffff9140);

        mColumPaintPlayed.setShadowLayer(4f, 2.0f, 2.0f, 0x80000000);

        mColumPaintBuffered = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumPaintBuffered.setStyle(Paint.Style.FILL);

        mColumPaintBuffered.setColor(0x50ff9140);

        mColumPaintBuffered.setShadowLayer(4f, 2.0f, 2.0f, 0x80000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        w = getWidth();
        h = getHeight();

        y0 = h - BOTTOM_PADDING;

        // There are 119 gaps between 120 bars; with a width of 600, (600 - 119)/120 gives bars
        // about 4.01 px wide, each starting about 5.01 px after the last.
        columWith = (getWidth() - (COLUM_DISTANCE * 119)) / COLUM_TOTAL;

        if(mData != null) {
            drawWaveformPlayed(canvas);
            drawWaveformBuffered(canvas);
            drawWaveformBackground(canvas);
        }
    }

    public float getColumWith() {
        return columWith;
    }

    /**
     * Index of the bar at the play position, e.g. 0.5 gives 60.
     */
    public int getCurrentPlayed() {
        return (int) (COLUM_TOTAL * playedPercent);
    }

    private void drawWaveformBackground(Canvas canvas) {
        int currentBufferingPosition = (int) (COLUM_TOTAL * bufferedPercent);

        for (int i = currentBufferingPosition; i < COLUM_TOTAL; i ++) {
            // A bar's height is its average sample over 140 times the height: with y0 = 100 and an
            // average of 70, the top is at 50.
            float top = y0 - (getValueInStep(i) / 140.0f) * y0;

            float left = x0 + (i) * (COLUM_DISTANCE + columWith);
            float right = x0 + (i) * (COLUM_DISTANCE + columWith) + columWith;
            float bottom = y0;

            canvas.drawRect(left, top, right, bottom, mColumPaint);
        }

        isBackgroundDrawed = true;
    }

    private void drawWaveformPlayed(Canvas canvas) {
        int currentPlayingPosition = (int) (COLUM_TOTAL * playedPercent);

        for (int i = 0; i < currentPlayingPosition; i ++) {
            float top = y0 - (getValueInStep(i) / 140.0f) * y0;

            float left = x0 + (i) * (COLUM_DISTANCE + columWith);
            float right = x0 + (i) * (COLUM_DISTANCE + columWith) + columWith;
            float bottom = y0;

            canvas.drawRect(left, top, right, bottom, mColumPaintPlayed);
        }
    }

    private void drawWaveformBuffered(Canvas canvas) {
        int currentBufferingPosition = (int) (COLUM_TOTAL * bufferedPercent);
        int currentPlayingPosition = (int) (COLUM_TOTAL * playedPercent);

        for (int i = currentPlayingPosition; i < currentBufferingPosition; i ++) {
            float top = y0 - (getValueInStep(i) / 140.0f) * y0;

            float left = x0 + (i) * (COLUM_DISTANCE + columWith);
            float right = x0 + (i) * (COLUM_DISTANCE + columWith) + columWith;
            float bottom = y0;

            canvas.drawRect(left, top, right, bottom, mColumPaintBuffered);
        }
    }

    /**
     * Averages the stepLenght consecutive samples that belong to bar step; with 1800 samples
     * stepLenght is 15, so bar 2 averages indexes 30 to 44. Samples past stepLenght * 120 are
     * never read.
     */
    private float getValueInStep(int step) {
        int tong = 0;

        for(int i=0; i<stepLenght; i++) {
            tong += mData[stepLenght * step + i];
        }

        return (float) tong/(float)stepLenght;
    }

    /**
     * Overloads View.setTag(Object) with a String version; getTag below returns only this field,
     * not a tag set through the Object overload.
     */
    public void setTag(String tag) {
        mTag = tag;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    @DebugLog
    public void setData(int[] data, String waveformUrl) {
        // Data for the URL already shown is ignored; waveformUrl must be non-null because equals
        // is called on it.
        if (waveformUrl.equals(this.waveformUrl)) {
            Logger.e(this, "This waveform had drawed :D");
        } else {
            this.waveformUrl = waveformUrl;
            // Keeps a reference to the caller's array, so later changes to it show on the next
            // redraw.
            mData = data;
            isBackgroundDrawed = false;
            // Integer count of samples per bar, e.g. 1800 / 120 = 15.
            stepLenght = (int) (mData.length/COLUM_TOTAL);

            postInvalidate();
        }
    }

    public void updatePercent(float percent) {
        playedPercent = percent;
        postInvalidate();
    }

    public void updateBufferPercent(float percent) {
        bufferedPercent = percent;
        postInvalidate();
    }

    public String getWaveformUrl() {
        return waveformUrl;
    }

}
