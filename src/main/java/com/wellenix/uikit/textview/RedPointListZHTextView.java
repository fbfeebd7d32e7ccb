/*
 * ZHTextView that can draw a red dot in front of the first line. setShowHeadPoint reserves a 10 dp
 * indent through setTextIndentPadding, and onDraw draws an 8 px circle centred in that indent
 * using the warning red colour.
 */
package com.wellenix.uikit.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.uikit.R;

import app.resource2.ResourceUtilsKt;

public class RedPointListZHTextView extends ZHTextView {
   public boolean showHeadPoint;
   public Paint redPointPaint;

   public RedPointListZHTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initPaint();
   }

   public RedPointListZHTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initPaint();

   }

   public final void initPaint(){
      redPointPaint = new Paint();
      redPointPaint.setAntiAlias(true);
      redPointPaint.setColor(ResourceUtilsKt.getColor(getContext(), R.color.ui_warn_red));
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (showHeadPoint) {
         // The dot sits in the middle of the indent, so paddingLeft 0 and a 30 px indent give x =
         // 15; y is half the font height below the top padding.
         float x1 = getPaddingLeft() + getTextIndentPadding() / 2.0f;
         Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
         float y = (fontMetrics.descent - fontMetrics.ascent) / 2.0f + getPaddingTop();
         canvas.drawCircle(x1, y, 8.0f, redPointPaint);
      }
   }


   public void setShowHeadPoint(boolean showHeadPoint) {
      this.showHeadPoint = showHeadPoint;
      // Hiding the dot sets the indent back to 0, so the text starts at the padding again.
      float lineIndent = showHeadPoint ? BrowserUiHelpers.dpToPx(10.0f) : 0.0f;
      setTextIndentPadding(lineIndent);
   }
}
