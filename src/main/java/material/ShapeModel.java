/*
 * An immutable value holding one corner radius. To change the shape, replace the whole model.
 */
package material;

/**
 * The shape that a ShapeLayerDrawable draws: a rectangle with corners of this radius in pixels.
 */
public final class ShapeModel {
    public final float cornerSize;

    public ShapeModel(float cornerSize) {
        this.cornerSize = cornerSize;
    }
}
