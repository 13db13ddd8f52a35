/*
 * Paints a vertical fade over the whole view, from fully transparent at the top to the
 * sky_bg_color_dn_mid2 colour 110 pixels down.
 */
package com.solmevia.skydesign.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.solmevia.skycalculator.R;

public final class BottomMaskView extends View {
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // CLAMP keeps the end colours past the gradient's ends, so a view taller than 110 px is
        // solid colour below that point, and a shorter one never reaches the full colour.
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 110.0f, new int[]{0, getContext().getColor(R.color.sky_bg_color_dn_mid2)}, (float[]) null, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(linearGradient);
        if (canvas != null) {
            canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), paint);
        }
    }

    public BottomMaskView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
    }
}
