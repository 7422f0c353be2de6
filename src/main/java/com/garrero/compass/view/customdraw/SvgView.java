package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;

/**
 * Draws an SVG asset, such as a card logo.
 */
public class SvgView extends View {

    private final RectF viewPort = new RectF();
    private SVG svg;

    public SvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A layout may name the asset to show first as the view's tag.
        if (getTag() instanceof CharSequence) {
            setSvg(getTag().toString());
        }
    }

    public void setSvg(String assetPath) {
        try {
            svg = SVG.getFromAsset(getContext().getAssets(), assetPath);
        } catch (SVGParseException e) {
            Log.e("SvgView", "Cannot parse " + assetPath, e);
            svg = null;
        } catch (IOException e) {
            Log.e("SvgView", "Cannot read " + assetPath, e);
            svg = null;
        }
        invalidate();
    }

    /** Scaled into the view, keeping the image's aspect ratio. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (svg != null) {
            viewPort.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            svg.renderToCanvas(canvas, viewPort);
        }
    }
}
