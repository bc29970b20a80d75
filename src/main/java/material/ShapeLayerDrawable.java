/*
 * A drawable that only strokes the outline of a rounded rectangle filling its bounds, with the
 * corner radius taken from the current ShapeModel. The stroke colour comes from a ColorStateList,
 * picked for the drawable's current state at each draw. When that list is stateful, state changes
 * invalidate the drawable so that it redraws. The setters replace the model or the stroke and
 * invalidate. Alpha and the colour filter go straight to the stroke paint.
 */
package material;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A drawable of one shape, outlined by a stroke whose colour follows the drawable's state.
 */
public class ShapeLayerDrawable extends Drawable implements ShapeableLayer {
    public static final class DrawableState {
        public ShapeModel shapeModel;
    }

    public final DrawableState drawableState = new DrawableState();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ColorStateList strokeColor;

    public ShapeLayerDrawable(ShapeModel model) {
        drawableState.shapeModel = model;
        // STROKE style makes drawRoundRect paint only the outline, never the interior.
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setShapeAppearanceModel(ShapeModel model) {
        drawableState.shapeModel = model;
        invalidateSelf();
    }

    public void setStroke(int width, ColorStateList color) {
        strokePaint.setStrokeWidth(width);
        strokeColor = color;
        invalidateSelf();
    }

    public void setStrokeColor(int width, int color) {
        // Wraps one colour as a single-colour list, which is not stateful.
        setStroke(width, ColorStateList.valueOf(color));
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until a stroke with both a colour and a non-zero width has been set.
        if (strokeColor == null || strokePaint.getStrokeWidth() == 0)
            return;
        // The default colour is used when no state in the list matches.
        strokePaint.setColor(strokeColor.getColorForState(getState(), strokeColor.getDefaultColor()));
        // Without a model, the corners are square.
        float radius = drawableState.shapeModel == null ? 0 : drawableState.shapeModel.cornerSize;
        // The stroke is centred on the bounds' edge, so half its width falls outside the bounds.
        canvas.drawRoundRect(new RectF(getBounds()), radius, radius, strokePaint);
    }

    /** Stateful while its stroke colour list is, so that its holder hands it its state. */
    @Override
    public boolean isStateful() {
        return strokeColor != null && strokeColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (!isStateful())
            return false;
        // Returning true tells the holder that the appearance changed.
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        strokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        strokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
