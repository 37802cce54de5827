/*
 * The four shape kinds a Fixture records in its type field.
 */
package app.shapes;

public enum ShapeType {
    CIRCLE, EDGE, POLYGON, CHAIN
}
