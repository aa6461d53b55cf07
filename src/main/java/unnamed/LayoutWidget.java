/*
 * A guideline-style widget that exposes a single anchor and, during solving, pins that anchor to a
 * fixed offset from the parent's start or end edge, or to a ratio between both edges. Orientation
 * decides both which anchor is used and which pair of parent edges it relates to. The setters keep
 * at most one of percent, begin or end set, using -1 as "unset", and addToSolver reads them in
 * that order. After solving, updateSolver turns the anchor's value into a zero-thickness line that
 * spans the parent.
 */
package unnamed;

import java.util.ArrayList;

public class LayoutWidget extends ConstraintWidget {
    protected float guidePercent = -1;
    protected int guideBegin = -1;
    protected int guideEnd = -1;
    /**
     * Starts as the vertical anchor, which matches the default orientation 0; setOrientation swaps
     * it.
     */
    private ConstraintAnchor anchor = this.verticalAnchor;
    private int orientation = 0;
    private boolean inverted = false;
    private int spare = 0;
    private WidgetState state = new WidgetState();
    private int defaultMargin = 8;

    public LayoutWidget() {
        // The anchor list is reduced to the one active anchor, so getAnchors never reports the
        // other axis.
        anchors.clear();
        anchors.add(anchor);
    }

    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        // The list is rebuilt on every real change so it always holds exactly the current anchor;
        // the early return above skips this when nothing changes.
        anchors.clear();
        if (this.orientation == 1) {
            this.anchor = horizontalAnchor;
        } else {
            this.anchor = verticalAnchor;
        }
        anchors.add(this.anchor);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.AnchorType anchorType) {
        // Orientation 1 answers only LEFT or RIGHT and orientation 0 only TOP or BOTTOM; every
        // other request, including the wrong axis, gets null.
        switch (anchorType) {
            case LEFT:
            case RIGHT:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                return null;
            case TOP:
            case BOTTOM:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            default:
                return null;
        }
    }

    @Override
    public ArrayList<ConstraintAnchor> getAnchors() {
        return anchors;
    }

    public void setGuidePercent(float value) {
        // Values of -1 or lower are ignored, so the previous setting stays; for example 0.5 stores
        // the percent and clears begin and end.
        if (value > -1) {
            this.guidePercent = value;
            this.guideBegin = -1;
            this.guideEnd = -1;
        }
    }

    public void setGuideBegin(int value) {
        if (value > -1) {
            this.guidePercent = -1;
            this.guideBegin = value;
            this.guideEnd = -1;
        }
    }

    public void setGuideEnd(int value) {
        if (value > -1) {
            this.guidePercent = -1;
            this.guideBegin = -1;
            this.guideEnd = value;
        }
    }

    public float getGuidePercent() {
        return guidePercent;
    }

    public int getGuideBegin() {
        return guideBegin;
    }

    public int getGuideEnd() {
        return guideEnd;
    }

    @Override
    public void addToSolver(SolverSystem system, int level) {
        // The cast throws ClassCastException if the parent is some other widget type.
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer) getParent();
        if (parent == null) {
            return;
        }
        ConstraintAnchor left = parent.getAnchor(ConstraintAnchor.AnchorType.LEFT);
        ConstraintAnchor right = parent.getAnchor(ConstraintAnchor.AnchorType.RIGHT);
        // Orientation 0 swaps the horizontal edges for the parent's TOP and BOTTOM edges.
        if (orientation == 0) {
            left = parent.getAnchor(ConstraintAnchor.AnchorType.TOP);
            right = parent.getAnchor(ConstraintAnchor.AnchorType.BOTTOM);
        }
        // Begin wins over end, and end over percent, though the setters already keep only one set.
        if (guideBegin != -1) {
            SolverRow start = system.getOrCreateVariable(anchor);
            SolverRow end = system.getOrCreateVariable(left);
            system.addRow(SolverSystem.createLowerOrEqualRow(system, start, end, guideBegin, false));
        } else if (guideEnd != -1) {
            SolverRow start = system.getOrCreateVariable(anchor);
            SolverRow end = system.getOrCreateVariable(right);
            // The end distance is negated because it is measured back from the parent's far edge.
            system.addRow(SolverSystem.createLowerOrEqualRow(system, start, end, -guideEnd, false));
        } else if (guidePercent != -1) {
            system.addRow(SolverSystem.createRatioRow(system,
                    system.getOrCreateVariable(anchor),
                    system.getOrCreateVariable(left),
                    system.getOrCreateVariable(right), guidePercent, inverted));
        }
    }

    @Override
    public void updateSolver(SolverSystem system, int level) {
        if (getParent() == null) {
            return;
        }
        // This reads the value the solver produced for the anchor added in addToSolver.
        int start2 = system.getVariableValue(anchor);
        if (orientation == 1) {
            setX(start2);
            setY(0);
            setHeight(getParent().getHeight());
            setWidth(0);
        } else {
            setX(0);
            setY(start2);
            setWidth(getParent().getWidth());
            setHeight(0);
        }
    }
}
