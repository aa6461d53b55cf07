/*
 * Models one attachment point of a layout widget, which may point at a target anchor with a
 * margin, gone margin, strength and priority. Unless forced, connect stores a link only after
 * isConnectionAllowed accepts the pair of anchor types. getMargin picks the effective margin from
 * the visibility of the owner and the target, and createSolverVariable attaches a reusable
 * SolverRow.
 */
package unnamed;

import android.view.View;

import java.util.HashSet;

public class ConstraintAnchor {
    final ConstraintWidget owner;
    final ConstraintAnchor.AnchorType type;
    ConstraintAnchor target;
    public int margin = 0;
    /**
     * -1 means no gone margin; getMargin substitutes goneMargin only when it is above -1.
     */
    int goneMargin = -1;
    SolverRow solverVariable;
    private ConstraintAnchor.Strength strength;
    private ConstraintAnchor.ResolutionType resolutionType;
    private int priority;
    int maxMargin;

    public ConstraintAnchor(ConstraintWidget owner, ConstraintAnchor.AnchorType type) {
        this.strength = ConstraintAnchor.Strength.NONE;
        this.resolutionType = ConstraintAnchor.ResolutionType.RELAXED;
        this.priority = 0;
        this.maxMargin = 2147483647;
        this.owner = owner;
        this.type = type;
    }



    public SolverRow getSolverVariable() {
        return this.solverVariable;
    }


    /**
     * Creates the UNRESTRICTED row on the first call and resets that same instance on later calls,
     * so each anchor keeps one row object.
     */
    public void createSolverVariable(SolverSystem linearSystem) {
        if(this.solverVariable == null) {
            this.solverVariable = new SolverRow(SolverRow.Type.UNRESTRICTED);
        } else {
            this.solverVariable.reset();
        }

    }

    public ConstraintWidget getOwner() {
        return this.owner;
    }

    public ConstraintAnchor.AnchorType getType() {
        return this.type;
    }

    public int getMargin() {
        // A gone owner contributes no margin. Otherwise, with margin 8 and goneMargin 16, the
        // result is 16 only while the target's owner is GONE, and 8 if the target is visible or
        // absent, or if goneMargin is -1.
        if(this.owner.getVisibility() == View.GONE) {
            return 0;
        } else {
            return this.goneMargin > -1 && this.target != null && this.target.owner.getVisibility() == View.GONE?this.goneMargin:this.margin;
        }
    }

    public Strength getStrength() {
        return this.strength;
    }

    public ConstraintAnchor getTarget() {
        return this.target;
    }

    public ResolutionType getResolutionType() {
        return this.resolutionType;
    }

    public void setResolutionType(ResolutionType resolutionType) {
        this.resolutionType = resolutionType;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Clears the link and margins as connect(null) does, but leaves strength STRONG and priority 0
     * instead of NONE and 2.
     */
    public void reset() {
        this.target = null;
        this.margin = 0;
        this.goneMargin = -1;
        this.strength = ConstraintAnchor.Strength.STRONG;
        this.priority = 0;
        this.resolutionType = ConstraintAnchor.ResolutionType.RELAXED;
    }

    public boolean connect(ConstraintAnchor constraintAnchor, int margin, Strength strength, int priority) {
        // Convenience form with no gone margin (-1) and no forcing, so isConnectionAllowed still
        // decides.
        return this.connect(constraintAnchor, margin, -1, strength, priority, false);
    }

    public boolean connect(ConstraintAnchor constraintAnchor, int margin, int goneMargin, Strength strength, int priority, boolean forceConnection) {
        // A null target disconnects: margins are cleared, strength becomes NONE and priority 2,
        // and it always reports success.
        if(constraintAnchor == null) {
            this.target = null;
            this.margin = 0;
            this.goneMargin = -1;
            this.strength = ConstraintAnchor.Strength.NONE;
            this.priority = 2;
            return true;
        } else if(!forceConnection && !this.isConnectionAllowed(constraintAnchor)) {
            return false;
        } else {
            this.target = constraintAnchor;
            // Negative margins are clamped to 0, so -5 becomes 0; goneMargin below is stored
            // unclamped.
            if(margin > 0) {
                this.margin = margin;
            } else {
                this.margin = 0;
            }

            this.goneMargin = goneMargin;
            this.strength = strength;
            this.priority = priority;
            return true;
        }
    }

    public boolean isConnected() {
        return this.target != null;
    }

    public boolean isConnectionAllowed(ConstraintAnchor anchor) {
        if(anchor == null) {
            return false;
        }

        ConstraintAnchor.AnchorType targetType = anchor.getType();
        if(targetType == this.type) {
            // 同类型锚点：中心不可互连，基线需双方都有基线
            return this.type != ConstraintAnchor.AnchorType.CENTER
                    && (this.type != ConstraintAnchor.AnchorType.BASELINE || anchor.getOwner().hasBaseline() && this.getOwner().hasBaseline());
        }

        boolean isCompatible;
        // For different types, CENTER accepts any type except BASELINE, CENTER_X and CENTER_Y.
        // LEFT and RIGHT accept LEFT or RIGHT, plus CENTER_X when the target's owner is a
        // LayoutWidget, and TOP and BOTTOM work the same way with CENTER_Y. Every other source
        // type is rejected.
        switch(this.type) {
            case CENTER:
                return targetType != ConstraintAnchor.AnchorType.BASELINE && targetType != ConstraintAnchor.AnchorType.CENTER_X && targetType != ConstraintAnchor.AnchorType.CENTER_Y;
            case LEFT:
            case RIGHT:
                isCompatible = targetType == ConstraintAnchor.AnchorType.LEFT || targetType == ConstraintAnchor.AnchorType.RIGHT;
                if(anchor.getOwner() instanceof LayoutWidget) {
                    return isCompatible || targetType == ConstraintAnchor.AnchorType.CENTER_X;
                }
                break;
            case TOP:
            case BOTTOM:
                isCompatible = targetType == ConstraintAnchor.AnchorType.TOP || targetType == ConstraintAnchor.AnchorType.BOTTOM;
                if(anchor.getOwner() instanceof LayoutWidget) {
                    return isCompatible || targetType == ConstraintAnchor.AnchorType.CENTER_Y;
                }
                break;
            default:
                return false;
        }
        return isCompatible;
    }

    public String toString() {
        // The set starts empty and this anchor is not added to it, so a loop A to B to A prints "A
        // connected to B connected to A connected to <-".
        HashSet connectionSet = new HashSet();
        return this.owner.getDebugName() + ":" + this.type.toString() + (this.target != null?" connected to " + this.target.connectionString(connectionSet):"");
    }

    private String connectionString(HashSet<ConstraintAnchor> anchorSet) {
        // add returns false for an anchor already visited, which ends the recursion on cyclic
        // target chains.
        if(anchorSet.add(this)) {
            return this.owner.getDebugName() + ":" + this.type.toString() + (this.target != null?" connected to " + this.target.connectionString(anchorSet):"");
        } else {
            return "<-";
        }
    }

    public enum ResolutionType {
        RELAXED,
        STRICT
    }

    public enum Strength {
        NONE,
        STRONG,
        WEAK
    }

    public enum AnchorType {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE,
        CENTER,
        CENTER_X,
        CENTER_Y
    }
}
