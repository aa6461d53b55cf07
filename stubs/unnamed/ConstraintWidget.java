// Stand-in for the constraint-layout solver's ConstraintWidget: one laid-out element. It keeps its
// bounds (x, y, width, height), visibility, size behaviours, bias/weight, its edge anchors and the
// resolution state ChainLayoutSolver writes; it does no solving of its own.
package unnamed;

import java.util.ArrayList;

public class ConstraintWidget {

    public enum SizeBehavior {
        MATCH_CONSTRAINT,
        WRAP_CONTENT,
        MATCH_PARENT
    }

    final ConstraintAnchor left = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.LEFT);
    final ConstraintAnchor top = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.TOP);
    final ConstraintAnchor right = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.RIGHT);
    final ConstraintAnchor bottom = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.BOTTOM);
    final ConstraintAnchor baseline = new ConstraintAnchor(this, ConstraintAnchor.AnchorType.BASELINE);
    // the anchor on the horizontal axis is the left edge, the one on the vertical axis the top edge
    protected ConstraintAnchor horizontalAnchor = left;
    protected ConstraintAnchor verticalAnchor = top;
    /**
     * Holds only the five edge anchors, while the library widget also lists its centerX, centerY
     * and center anchors.
     */
    protected ArrayList<ConstraintAnchor> anchors = new ArrayList<>();

    // a widget keeps the size it is given unless told otherwise
    SizeBehavior horizontalBehavior = SizeBehavior.WRAP_CONTENT;
    SizeBehavior verticalBehavior = SizeBehavior.WRAP_CONTENT;
    float horizontalBias = 0.5f;
    float verticalBias = 0.5f;
    float horizontalWeight;
    float verticalWeight;
    int baselineDistance;
    // 0 not looked at yet, 1 left to the solver, 2 positioned by ChainLayoutSolver
    int horizontalResolution;
    int verticalResolution;

    ConstraintWidget parent;
    String debugName = getClass().getSimpleName();
    int visibility; // View.VISIBLE
    private int x, y, width, height;

    public ConstraintWidget() {
        anchors.add(left);
        anchors.add(top);
        anchors.add(right);
        anchors.add(bottom);
        anchors.add(baseline);
    }

    public ConstraintAnchor getAnchor(ConstraintAnchor.AnchorType anchorType) {
        for (ConstraintAnchor anchor : anchors) {
            if (anchor.getType() == anchorType) {
                return anchor;
            }
        }
        return null;
    }

    public ArrayList<ConstraintAnchor> getAnchors() {
        return anchors;
    }

    public ConstraintWidget getParent() {
        return parent;
    }

    public int getVisibility() {
        return visibility;
    }

    public boolean hasBaseline() {
        return baselineDistance > 0;
    }

    public String getDebugName() {
        return debugName;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHorizontalDimension(int left, int right) {
        x = left;
        width = right - left;
    }

    public void setVerticalDimension(int top, int bottom) {
        y = top;
        height = bottom - top;
    }

    /** Pins the edges of each axis not yet positioned (resolution 2) at the widget's current bounds. */
    public void addToSolver(SolverSystem system, int level) {
        // Only pins edges to fixed values, where the library widget builds equations from its
        // anchors' connections, margins and bias.
        if (horizontalResolution != 2) {
            system.addSingleConstraint(system.getOrCreateVariable(left), x);
            system.addSingleConstraint(system.getOrCreateVariable(right), getRight());
        }
        if (verticalResolution != 2) {
            system.addSingleConstraint(system.getOrCreateVariable(top), y);
            system.addSingleConstraint(system.getOrCreateVariable(bottom), getBottom());
        }
    }

    /** Takes the bounds back from the values the system holds for the edges. */
    public void updateSolver(SolverSystem system, int level) {
        setHorizontalDimension(system.getVariableValue(left), system.getVariableValue(right));
        setVerticalDimension(system.getVariableValue(top), system.getVariableValue(bottom));
    }
}
