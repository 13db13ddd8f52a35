/*
 * Paints a vertical fade over the whole view, from the sky_bg_color_dn_mid2 colour at the top to
 * fully transparent 280 pixels down.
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

public final class TopMaskView extends View {
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colours are spread evenly, so 140 px down is halfway between them; CLAMP leaves
        // everything below 280 px transparent, and a view shorter than that never fades out fully.
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 280.0f, new int[]{getContext().getColor(R.color.sky_bg_color_dn_mid2), 0}, (float[]) null, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(linearGradient);
        if (canvas != null) {
            canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), paint);
        }
    }

    public TopMaskView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
    }
}
