/*
 * Shows lyric lines from a list of (start ms, text) pairs and highlights the line whose time range
 * holds the player's reference time. updateUI starts a thread that polls getCurrentIndex every 100
 * ms. When the index or the list changes, it posts invalidate through mHandler. onDraw then draws
 * the current line at the vertical middle, earlier lines above it and later lines below it,
 * wrapping each line with autoSplit. mLock guards the list during swaps and reads. The player and
 * the list must be set before updateUI, and stopUi ends the polling by interrupting the thread.
 */
package com.veltato;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

import java.util.List;

public class AplayerLcrSubtitle extends TextView {

	//间距
	private static final int DY = 50;
	private Paint mPaint;
    private Paint mPathPaint;
    /**
     * Horizontal center, vertical middle and full height of the view, set by onSizeChanged and 0
     * before the first layout. onDraw centers rows on mX, puts the current line's baseline at
     * middleY, and stops drawing above 0 or below mY.
     */
    private float mX;
    private float middleY;
    private int mY;

    public String test = "test";
    private static String TAG ="APlayerAndroid_LRC_SUBTITLE";
    /**
     * Pairs must be in ascending start order, as getCurrentIndex's range test assumes. The list is
     * replaced under mLock and read under it by getCurrentIndex and onDraw.
     */
    private List<Pair<Integer, String>> mlist;
    /**
     * Index of the highlighted line, written by the polling thread and read by onDraw.
     */
    public  int index=0;
    private Object mLock = new Object();
    private int mBackGroundColor = Color.BLACK;
    private Thread m_renderThtead = null;
    /**
     * Set when a new list arrives, so the polling thread posts a redraw even if the index did not
     * change.
     */
    private boolean mListIsChange = false;

    /**
     * Bound to the looper of the thread that builds the view, so mUpdateResults runs invalidate
     * there and not on the polling thread.
     */
    public Handler mHandler = new Handler();
    private APlayerAndroid mAPlayerAndroid;
    public Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
     * Posts a redraw only when the line index or the list changes, not on every 100 ms tick. An
     * interrupt from stopUi surfaces as the InterruptedException and ends the loop.
     */
    public class updateThread implements Runnable {
        @Override
        public void run() {
            try {
                while (true) {
                	// 当前字幕行索引
                    int curIndex = getCurrentIndex();
                    // -1 comes back only for an empty list, and the poll is retried after 100 ms.
                    if (curIndex == -1){
                    	Thread.sleep(100);
                    	continue;
                    }	
                    Log.i(TAG, "LRC curindex"+curIndex);

                    if (mListIsChange || index != curIndex) {

                        if (mListIsChange) {
                            mListIsChange = false;
                        }
                        index = curIndex;

                        mHandler.post(mUpdateResults);
                    }
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //根据当前播放时间获取字幕行索引
    private int getCurrentIndex() {
        // The time is read before the lock is taken. With starts 0, 5000 and 9000, a time of 6200
        // ms gives 1. A time of 12000 ms gives 2, because the last line is returned once the loop
        // reaches it. Any time at or before the first start gives 0.
        int nCurMs = mAPlayerAndroid.get_ref_time();
        synchronized (mLock) {
            if (mlist.isEmpty()) return -1;
            if (nCurMs <= mlist.get(0).first){
                return 0;
            }
            for (int i = 0; i < mlist.size(); i++) {
                if (i == mlist.size() - 1 || (nCurMs >= mlist.get(i).first && nCurMs < mlist.get(i + 1).first)){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Does nothing if updateUI was never called.
     */
    public void stopUi() {
        if (m_renderThtead != null) {
            m_renderThtead.interrupt();
        }
    }

    /**
     * This constructor supplies the player that updateThread reads playback time from; a view made
     * from a layout gets it through setAPlayerAndroid before updateUI.
     */
    public AplayerLcrSubtitle(Context context,APlayerAndroid aPlayerAndroid ){

        super(context);
        mAPlayerAndroid = aPlayerAndroid;
        init();
    }
    public AplayerLcrSubtitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AplayerLcrSubtitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Both paints start at size 50. The gray serif paint draws the surrounding lines and the
     * magenta sans-serif paint draws the current line.
     */
    private void init() {
        setFocusable(true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//设置抗锯齿
        mPaint.setTextSize(50);//设置文字大小
        mPaint.setColor(Color.GRAY);//设置文字颜色
        mPaint.setTypeface(Typeface.SERIF);
        //创建画笔，用于画已唱部分歌词
        mPathPaint = new Paint();
        mPathPaint.setAntiAlias(true);
        mPathPaint.setColor(Color.MAGENTA);
        mPathPaint.setTextSize(50);
        mPathPaint.setTypeface(Typeface.SANS_SERIF);
        mPathPaint.setTextScaleX(1f);
    }
    @Override
    public void onDraw(Canvas canvas) {
        Log.i(TAG, "LRC onDraw");
        super.onDraw(canvas);
        canvas.drawColor(mBackGroundColor);
        final Paint normalPaint = mPaint;
        final Paint highlighPaint = mPathPaint;
        // Rows wrap at 90% of the canvas width; for example, a 720 px canvas gives 648 px.
        final int max_width = (int)(canvas.getWidth()*0.9);
        int position = 0;
        normalPaint.setTextAlign(Align.CENTER);
        try {
            synchronized (mLock) {
                // With an empty list or index -1, only the background color is drawn.
                if (mlist.size() == 0)
                {
                    Log.e(TAG, "LRC List is empty");
                    return;
                }
                if (index == -1) {
                    return ;
                }

                highlighPaint.setTextAlign(Align.CENTER);
                // Each wrapped row of the current line moves the baseline down by DY plus the
                // highlight size. Drawing stops once the baseline passes the bottom.
                float high_height = middleY;
                Pair<Integer, String> pair = mlist.get(index);
                final String  highLightText = pair.second;
                // An empty text still takes one row of space, so the lines below keep their
                // spacing.
                if (highLightText.isEmpty()) {
                    high_height += DY+highlighPaint.getTextSize();
                } else {
                    String[] high_text = autoSplit(highLightText,highlighPaint,max_width);
                    for (String textTemp : high_text) {
                        if (textTemp == null) continue;
                        canvas.drawText(textTemp, mX, high_height, highlighPaint);
                        high_height += DY+highlighPaint.getTextSize();
                        if(high_height > mY){
                            break;
                        }
                    }
                }
                //加一个当前字size，因为normalLineY始终比当前字小一点
                high_height += normalPaint.getTextSize() - highlighPaint.getTextSize();

                // Earlier lines are drawn upward, starting one highlight row above the middle.
                // Each line's wrapped rows are drawn last to first so they still read top to
                // bottom. The walk ends when the baseline goes above 0.
                float nor_height = middleY - (highlighPaint.getTextSize() + DY);
                position = index - 1;
                while (position >= 0 && !(nor_height < 0)) {
                    if(mlist.get(position).second.isEmpty()) {
                        nor_height -= normalPaint.getTextSize() + DY;
                        if(nor_height < 0){
                            break;
                        }
                    } else {
                        String [] nor_text = autoSplit(mlist.get(position).second, normalPaint, max_width);
                        for (int mIndex = nor_text.length - 1; mIndex >= 0; mIndex--) {
                            if (nor_text[mIndex] ==null){
                                continue;
                            }else{
                                canvas.drawText(nor_text[mIndex], mX, nor_height, normalPaint);
                                nor_height -= normalPaint.getTextSize() + DY;
                                if(nor_height < 0){
                                    break;
                                }
                            }
                        }
                    }
                    position--;
                }
                // Later lines continue downward from where the current line ended. Empty texts
                // take one blank row, and the walk stops when a baseline passes mY or the list
                // ends.
                position = index + 1;
                while (position < mlist.size() && !(high_height > mY)) {
                    String temp = mlist.get(position).second;
                    //如果当前行字幕为空则不绘制
                    if (temp.isEmpty()){
                        high_height += DY + normalPaint.getTextSize();
                        if(high_height > mY){
                            break;
                        }
                        position++;
                        continue;
                    }
                    String [] nor_text =autoSplit(temp,normalPaint,max_width);
                    for(int tempTemp = 0; tempTemp < nor_text.length ; tempTemp ++)
                    {
                        if (nor_text[tempTemp] ==null){
                            continue;
                        }else{
                            canvas.drawText(nor_text[tempTemp], mX, high_height, normalPaint);
                            high_height += DY + normalPaint.getTextSize();
                            if(high_height > mY){
                                break;
                            }
                        }
                    }
                    position++;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        mX = w * 0.5f;
        mY =h;
        middleY = h * 0.5f;
    }

    /**
     * Of the style setters, only setHighlighFontColor calls invalidate. The other size and color
     * changes appear on the next draw.
     */
    public void setNormalFontSize(int size) {
        mPaint.setTextSize(size);
    }

    public void setNormalFontColor(int color) {
        mPaint.setColor(color);
    }

    public void setHighlighFontSize(int size) {
        mPathPaint.setTextSize(size);
    }

    public void setHighlighFontColor(int color) {
        mPathPaint.setColor(color);
        invalidate();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy. The flag makes the polling thread
     * redraw on its next tick.
     */
    public void setLrcSubtileTextList(List<Pair<Integer,String>> mlist) {
        synchronized (mLock) {
            this.mlist = mlist;
            mListIsChange = true;
        }
    }

    /**
     * If the file can't be loaded, returns false and leaves both paints unchanged. On success,
     * both paints get the new typeface.
     */
    public boolean setFont(String fontPath) {
        Typeface tt = Typeface.SERIF;
        try {
            tt = Typeface.createFromFile(fontPath);
        } catch (Exception e) {
            Log.e(TAG, "faile to create font by input file path");
            return false;
        }
        mPathPaint.setTypeface(tt);
        mPaint.setTypeface(tt);
        return true;
    }

    public void setmBackGroundColor(int mBackGroundColor) {
        this.mBackGroundColor = mBackGroundColor;
    }

    public void setAPlayerAndroid(APlayerAndroid aPlayerAndroid) {
        mAPlayerAndroid = aPlayerAndroid;
    }

    /**
     * Each call starts a new polling thread, and stopUi reaches only the thread from the latest
     * call. The player and the list must already be set, because getCurrentIndex reads both.
     */
    public void updateUI(){
        m_renderThtead = new Thread(new updateThread());
        m_renderThtead.setName("LrcUpdateUiThdread");
        m_renderThtead.start();
    }
    //实现文字内容按照宽度换行
    private String[] autoSplit(String content, Paint p, float width
    ) {
        // Text that fits is returned as a single row. Otherwise the slot count is ceil(total width
        // / limit); for example, 250 px of text at a 100 px limit gives 3 slots. Unfilled slots
        // stay null, and onDraw skips them.
        int length = content.length();
        float textWidth = p.measureText(content);
        if (textWidth <= width) {
            return new String[] {content};
        }

        int start = 0, end = 1, i = 0;
        int lines = (int) Math.ceil(textWidth / width);
        String[] lineTexts = new String [lines];
        while (start < length) {
            // end grows one character at a time. A row is cut as soon as start..end is wider than
            // the limit, so the row ends with the character that crossed it, and the next row
            // starts right after that character.
            if (p.measureText(content, start, end) > width) { //文本宽度超出控件宽度时
                lineTexts[i++] = (String) content.subSequence(start, end);
                start = end;
            }
            // When end reaches the length, the remaining text (possibly empty) fills slot i and
            // the loop ends.
            if (end == length) { //不足一行的文本
                lineTexts[i] = (String) content.subSequence(start, end);
                break;
            }
            end += 1;
        }
        return lineTexts;
    }
}
