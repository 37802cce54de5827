/*
 * Abstract base for shapes tagged with a fixed ShapeType. Subclasses supply the side count,
 * copying, scaling by an Action and drawing, while thickness is a plain mutable field.
 */
package app.shapes;

import render.Effect;

import geometry.Transform;

public abstract class Fixture {
    public float thickness;
    public final ShapeType type;

    public Fixture(ShapeType type) {
        this.type = type;
    }

    public abstract int getSides();

    public abstract Fixture copy();

    public abstract void applyScale(Action action, float value);

    public abstract void draw(Effect fx, Transform originOnScreen, int color);

    public float getThickness() { return thickness; }

    public ShapeType getType() { return type; }

    public void setThickness(float value) { thickness = value; }
}
