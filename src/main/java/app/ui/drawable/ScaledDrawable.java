/*
 * Presents one drawable as a single-layer LayerDrawable. Its reported intrinsic width and height
 * are the child's, multiplied by scaleX and scaleY.
 */
package app.ui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;

public final class ScaledDrawable extends LayerDrawable {
  public float scaleX = 1, scaleY = 1;

  public ScaledDrawable(@NonNull Drawable d) {
    super(new Drawable[]{d});
  }

  public ScaledDrawable(@NonNull Drawable d, float scaleX, float scaleY) {
    super(new Drawable[]{d});
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  @Override public int getIntrinsicHeight() {
    // The cast truncates, so a height of 24 gives 36 with scaleY 1.5 and 7 with scaleY 0.3.
    return (int) (super.getIntrinsicHeight() * scaleY);
  }

  @Override public int getIntrinsicWidth() {
    return (int) (super.getIntrinsicWidth() * scaleX);
  }
}
