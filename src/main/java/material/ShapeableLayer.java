/*
 * Lets a holder change a layer's shape without knowing its drawable class.
 */
package material;

/**
 * A background layer whose shape can be set.
 */
public interface ShapeableLayer {
    void setShapeAppearanceModel(ShapeModel model);
}
