/*
 * Lets a dialog treat touches that land beyond its content view as outside touches. The
 * rectangle's left and top, taken at construction, offset the content view's bounds. Touches
 * inside those bounds return false so normal handling continues. Others are copied, turned into
 * ACTION_OUTSIDE when they are an ACTION_UP, and passed to the dialog.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
   public final Dialog dialog;
   public final int left;
   public final int top;

   public OutsideTouchListener(Dialog dialog, Rect rect) {
      this.dialog = dialog;
      this.left = rect.left;
      this.top = rect.top;
      ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      View content = view.findViewById(android.R.id.content);
      int left = this.left;
      int contentLeft = content.getLeft() + left;
      int contentRight = content.getWidth() + contentLeft;
      int top = this.top;
      int contentTop = content.getTop() + top;
      int contentBottom = content.getHeight() + contentTop;
      RectF bounds = new RectF((float) contentLeft, (float) contentTop, (float) contentRight, (float) contentBottom);
      // getX and getY are relative to the touched view.
      if (bounds.contains(event.getX(), event.getY())) {
         return false;
      }

      // Touches outside the content are passed to the dialog as outside touches.
      MotionEvent outsideEvent = MotionEvent.obtain(event);
      if (event.getAction() == MotionEvent.ACTION_UP) {
         outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
      }

      view.performClick();
      // The dialog's own onTouchEvent decides whether the touch is consumed.
      return this.dialog.onTouchEvent(outsideEvent);
   }
}
