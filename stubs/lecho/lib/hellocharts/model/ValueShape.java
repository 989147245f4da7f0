// Stand-in for the hellocharts library: the mark drawn at each point of a line.
package lecho.lib.hellocharts.model;

public enum ValueShape {
    CIRCLE, SQUARE
}
