/*
 * Holds a MaterialButton's background settings and reaches into its layered background to update
 * shapes and strokes. Layer 0 is expected to be an InsetDrawable around a layered drawable with
 * the back shape first and the front shape second. The ripple sits at layer 2 when there are three
 * or more layers, otherwise at layer 1. setShapeAppearance pushes one shape model to all three
 * parts, and updateStroke redraws the front and back strokes.
 */
package button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

import com.google.android.material.button.MaterialButton;
import com.eltazo.poolcleanerbluetoothcontrol.R;

import color.ColorHelper;
import material.ShapeLayerDrawable;
import material.ShapeModel;
import material.ShapeableLayer;

/**
 * Keeps the shape layers and the stroke of a {@link MaterialButton} background in sync.
 */
public class ButtonShapeHelper {

    public final MaterialButton button;

    public ShapeModel shapeAppearance;

    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;

    public int cornerRadius;
    public int strokeWidth;
    public PorterDuff.Mode tintMode;
    public ColorStateList tintList;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public Drawable background;

    public boolean checkable;
    public boolean useSurfaceColor = false;
    public boolean checked = false;
    public boolean pressed = false;

    /**
     * While this is null, every getter returns null and the setters only store their values.
     */
    public LayerDrawable layerDrawable;

    public ButtonShapeHelper(MaterialButton button, ShapeModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    public ShapeableLayer getRippleDrawable() {
        // the ripple is layer 2 when there are more than two layers, otherwise layer 1
        return layerDrawable != null && layerDrawable.getNumberOfLayers() > 1
                ? (layerDrawable.getNumberOfLayers() > 2
                ? (ShapeableLayer) layerDrawable.getDrawable(2)
                : (ShapeableLayer) layerDrawable.getDrawable(1))
                : null;
    }

    public ShapeLayerDrawable getFrontMaterialShape() {
        return getMaterialShapeLayer(false);
    }

    public final ShapeLayerDrawable getMaterialShapeLayer(boolean render) {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            LayerDrawable insetDrawable = (LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable();
            // render true selects the back shape at inner index 0, false the front shape at inner
            // index 1.
            return (ShapeLayerDrawable) insetDrawable.getDrawable(render ? 0 : 1);
        }
        return null;
    }

    public final ShapeLayerDrawable getBackMaterialShape() {
        return getMaterialShapeLayer(true);
    }

    public void setShapeAppearance(ShapeModel model) {
        // Stored even when no layers exist yet, so the model is kept for later use.
        shapeAppearance = model;

        if (getFrontMaterialShape() != null) {
            ShapeLayerDrawable front = getFrontMaterialShape();
            front.drawableState.shapeModel = model;
            front.invalidateSelf();
        }
        if (getBackMaterialShape() != null) {
            ShapeLayerDrawable back = getBackMaterialShape();
            back.drawableState.shapeModel = model;
            back.invalidateSelf();
        }
        if (getRippleDrawable() != null) {
            getRippleDrawable().setShapeAppearanceModel(model);
        }
    }

    public final void updateStroke() {
        ShapeLayerDrawable front = getFrontMaterialShape();
        ShapeLayerDrawable back = getBackMaterialShape();

        if (front != null) {
            front.setStroke(strokeWidth, strokeColor);
            if (back != null) {
                // The back layer gets the same width but either the theme's colorSurface or 0, a
                // fully transparent color, and it is updated only when a front layer exists.
                back.setStrokeColor(strokeWidth, useSurfaceColor ? ColorHelper.getColor(button, R.attr.colorSurface) : 0);
            }
        }
    }
}
