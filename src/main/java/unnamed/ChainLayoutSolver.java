/*
 * Computes final edge positions for widgets whose constraints fix them directly and writes each
 * one into the SolverSystem as a single-value constraint. The chain methods walk widgets linked
 * through their left/right or top/bottom anchors twice: once to total fixed sizes, margins and
 * weights, and once to place every edge. The resolve methods pick one placement case per widget,
 * and the first matching case wins; most cases also store the result through the widget's
 * dimension setters and resolution field. Cases that read an anchor target's SolverRow constant
 * run only once that target's owner has resolution 2, so targets must be resolved before the
 * widgets anchored to them.
 */
package unnamed;

import android.view.View;

/**
 * Positions widgets directly, without going through the solver, where their constraints allow it.
 * <p>
 * Resolution state: 1 leaves the widget to the solver, 2 marks it as positioned here.
 */
public class ChainLayoutSolver {

    /**
     * Places each widget of the horizontal chain that starts at firstWidgetHead between x = 0 and
     * the x of the last member's right target. With chainType 0, free space is split into equal
     * gaps before, between and after the visible widgets. Any other chainType starts at 0 with no
     * inserted gaps, and uses free space divided by chainType only as the width of an unweighted
     * match-constraint widget and to offset gone widgets. The firstWidgetHead parameter is reused
     * as the cursor of the second pass.
     */
    static void distributeHorizontalChain(ConstraintWidgetContainer container, SolverSystem solverSystem,
                                          int chainType, ConstraintWidget firstWidgetHead) {
        ConstraintWidget widget = firstWidgetHead;
        ConstraintWidget lastWidget = null;
        int totalWidth = 0;
        int visibleWidgets = 0;
        // Sum of horizontalWeight over visible match-constraint widgets; while it stays 0, those
        // widgets take a gap-sized share instead of a weighted one.
        float totalWeightWidth = 0.0f;


        // First pass only measures and adds no constraints.
        while (widget != null) {
            ConstraintWidget next;

            // Gone widgets are left out of the counts, so they take no share of the free space.
            boolean visible = widget.getVisibility() != View.GONE;

            if (visible) {
                visibleWidgets++;
                // Fixed-size widgets add their width plus the margins of connected sides, while
                // match-constraint widgets add only their weight, so their margins are not part of
                // totalWidth. For widths 100 and 50, each with margins of 8 on both connected
                // sides, totalWidth is 116 + 66 = 182.
                if (widget.horizontalBehavior != ConstraintWidget.SizeBehavior.MATCH_CONSTRAINT) {
                    int left = (widget.left.target != null) ? widget.left.getMargin() : 0;
                    int right = (widget.right.target != null) ? widget.right.getMargin() : 0;
                    totalWidth += widget.getWidth() + left + right;
                } else {
                    totalWeightWidth += widget.horizontalWeight;
                }
            }

            // The next candidate is the owner of this widget's right target, which may be the
            // container.
            if (widget.right.target != null) {
                next = widget.right.target.owner;
            } else {
                next = null;
            }

            // the chain ends where the next widget does not link back to this one
            if ((next != null)
                    && ((next.left.target == null)
                    || ((next.left.target != null) && (next.left.target.owner != widget)))) {
                next = null;
            }

            // After the loop, lastWidget is the final member, whose right target marks the chain's
            // end; it stays null only when firstWidgetHead is null.
            lastWidget = widget;
            // step to the next item in the linked list
            widget = next;
        }

        // position the chain ends at
        int paddingRight = 0;
        if (lastWidget != null) {
            // The end is the x of whatever the last member is anchored to, or 0 when it has no
            // right target.
            paddingRight = (lastWidget.right.target != null) ? lastWidget.right.target.owner.getX() : 0;
            // When that owner is the container, its getRight() is used instead of its x, so the
            // chain runs up to the container's right edge.
            if (lastWidget.right.target != null && lastWidget.right.target.owner == container) {
                paddingRight = container.getRight();
            }
        }
        // Every position is measured from 0; where the first member's own left target sits plays
        // no part.
        final int paddingLeft = 0;

        // space left once the fixed widths and margins are taken
        float totalWidthWidget = (float) (paddingRight - paddingLeft) - totalWidth;

        // Spread mode splits free space into visibleWidgets + 1 equal gaps, and the first widget
        // starts one gap in. With an end at 400, totalWidth 182 and two visible widgets, free
        // space is 218 and the gap is about 72.67. Free space goes negative when fixed widths
        // exceed the end, which makes the gap negative too.
        float current = totalWidthWidget / (visibleWidgets + 1);
        float gap;
        if (chainType == 0) {
            gap = current;
        } else {
            // A non-zero chainType packs widgets from 0, and the gap becomes free space divided by
            // chainType.
            gap = totalWidthWidget / chainType;
            current = 0.0f;
        }

        ConstraintWidget next;
        // Second pass sets left and right edges for every member, gone ones included.
        while (firstWidgetHead != null) {


            // Margins count only for connected sides, as in the first pass, so the placed
            // positions add up to the measured totals.
            int marginLeft = (firstWidgetHead.left.target != null) ? firstWidgetHead.left.getMargin() : 0;
            int marginRight = (firstWidgetHead.right.target != null) ? firstWidgetHead.right.getMargin() : 0;


            boolean visible = firstWidgetHead.getVisibility() != View.GONE;
            if (visible) {
                // offset to left margin
                current += marginLeft;

                // Adding 0.5 before the int cast rounds non-negative positions to the nearest
                // pixel.
                solverSystem.addSingleConstraint(firstWidgetHead.left.solverVariable,
                        (int) (0.5f + current));

                // A match-constraint widget's width is its share minus both margins, so the widget
                // and its margins together fill exactly that share.
                if (firstWidgetHead.horizontalBehavior == ConstraintWidget.SizeBehavior.MATCH_CONSTRAINT) {
                    // Without weights the share is the gap, which with a non-zero chainType is
                    // free space divided by chainType.
                    if (totalWeightWidth == 0.0f) {
                        current = gap - marginLeft - marginRight + current;
                    } else {
                        float weight = firstWidgetHead.horizontalWeight;
                        // Weighted share: with free space 218 and weights 1 and 3, the weight-1
                        // widget's share is 218 * 1 / 4 = 54.5 before its margins are removed.
                        current = weight * totalWidthWidget / totalWeightWidth
                                - marginLeft - marginRight + current;
                    }
                } else {
                    current += firstWidgetHead.getWidth();
                }

                // Tracing the spread example: widget A (width 100, margins 8) gets left 81 and
                // right 181, and the cursor then moves by gap and margin to about 261.33. Widget B
                // (width 50) gets 269 and 319, which leaves the cursor at 400.
                solverSystem.addSingleConstraint(firstWidgetHead.right.solverVariable,
                        (int) (0.5f + current));

                // Gaps are inserted only in spread mode; packed chains place widgets back to back,
                // separated only by margins.
                if (chainType == 0) {
                    // offset by the gap
                    current += gap;
                }
                // offset to right margin
                current += marginRight;
            } else {
                // A gone widget collapses to zero width half a gap behind the cursor and leaves
                // the cursor where it is.
                float position = current - gap / 2.0f;
                solverSystem.addSingleConstraint(firstWidgetHead.left.solverVariable,
                        (int) (0.5f + position));

                solverSystem.addSingleConstraint(firstWidgetHead.right.solverVariable,
                        (int) (position + 0.5f));
            }


            // The second pass follows links more loosely than the first: a next with no left
            // target is still followed, and only a left target owned by another widget ends the
            // walk.
            if (firstWidgetHead.right.target != null) {
                next = firstWidgetHead.right.target.owner;
            } else {
                next = null;
            }

            // the chain ends where the next widget links back to another one
            if ((next != null)
                    && ((next.left.target != null)
                    && (next.left.target.owner != firstWidgetHead))) {
                next = null;
            }

            // the chain ends at the parent (container)
            if (next == container) {
                next = null;
            }
            // step to the next item in the linked list
            firstWidgetHead = next;
        }

    }

    /**
     * Runs the same algorithm as distributeHorizontalChain on the vertical axis. Top and bottom
     * anchors, heights, verticalBehavior and verticalWeight replace their horizontal counterparts.
     * The end is the y of the last member's bottom target, or getBottom() when that target is the
     * container.
     */
    static void distributeVerticalChain(ConstraintWidgetContainer container, SolverSystem solverSystem,
                                        int chainType, ConstraintWidget firstWidgetHead) {
        ConstraintWidget widget = firstWidgetHead;
        ConstraintWidget lastWidget = null;
        int totalHeight = 0;
        int visibleWidgets = 0;
        // Total verticalWeight of visible match-constraint widgets; 0 means they get gap-sized
        // shares.
        float totalWeightHeight = 0.0f;


        while (widget != null) {
            ConstraintWidget next;

            boolean visible = widget.getVisibility() != View.GONE;

            if (visible) {
                visibleWidgets++;
                // Match-constraint widgets add only weight here, so their top and bottom margins
                // are missing from totalHeight.
                if (widget.verticalBehavior != ConstraintWidget.SizeBehavior.MATCH_CONSTRAINT) {
                    int top = (widget.top.target != null) ? widget.top.getMargin() : 0;
                    int bottom = (widget.bottom.target != null) ? widget.bottom.getMargin() : 0;
                    totalHeight += widget.getHeight() + top + bottom;
                } else {
                    totalWeightHeight += widget.verticalWeight;
                }
            }

            if (widget.bottom.target != null) {
                next = widget.bottom.target.owner;
            } else {
                next = null;
            }

            // the chain ends where the next widget does not link back to this one
            if ((next != null)
                    && ((next.top.target == null)
                    || ((next.top.target != null) && (next.top.target.owner != widget)))) {
                next = null;
            }

            lastWidget = widget;
            // step to the next item in the linked list
            widget = next;
        }

        // position the chain ends at
        int paddingBottom = 0;
        if (lastWidget != null) {
            paddingBottom = (lastWidget.bottom.target != null) ? lastWidget.bottom.target.owner.getY() : 0;
            if (lastWidget.bottom.target != null && lastWidget.bottom.target.owner == container) {
                paddingBottom = container.getBottom();
            }
        }
        final int paddingTop = 0;

        // space left once the fixed heights and margins are taken
        float totalHeightWidget = (float) (paddingBottom - paddingTop) - totalHeight;

        // Example: end at 300, totalHeight 120 and three visible widgets give free space 180, with
        // four gaps of 45 each.
        float current = totalHeightWidget / (visibleWidgets + 1);
        float gap;
        if (chainType == 0) {
            gap = current;
        } else {
            gap = totalHeightWidget / chainType;
            current = 0.0f;
        }

        ConstraintWidget next;
        while (firstWidgetHead != null) {

            // Margins of unconnected sides are ignored, matching the measuring pass.
            int marginTop = (firstWidgetHead.top.target != null) ? firstWidgetHead.top.getMargin() : 0;
            int marginBottom = (firstWidgetHead.bottom.target != null) ? firstWidgetHead.bottom.getMargin() : 0;


            boolean visible = firstWidgetHead.getVisibility() != View.GONE;
            if (visible) {
                // offset to top margin
                current += marginTop;

                solverSystem.addSingleConstraint(firstWidgetHead.top.solverVariable,
                        (int) (0.5f + current));

                if (firstWidgetHead.verticalBehavior == ConstraintWidget.SizeBehavior.MATCH_CONSTRAINT) {
                    if (totalWeightHeight == 0.0f) {
                        current = gap - marginTop - marginBottom + current;
                    } else {
                        float weight = firstWidgetHead.verticalWeight;
                        // Example: free space 180 and weights 2 and 1 give the weight-2 widget a
                        // share of 120, minus its top and bottom margins.
                        current = weight * totalHeightWidget / totalWeightHeight
                                - marginTop - marginBottom + current;
                    }

                } else {
                    current += firstWidgetHead.getHeight();
                }

                solverSystem.addSingleConstraint(firstWidgetHead.bottom.solverVariable,
                        (int) (0.5f + current));

                if (chainType == 0) {
                    // offset by the gap
                    current += gap;
                }
                // offset to bottom margin
                current += marginBottom;
            } else {
                // A gone widget gets zero height half a gap above the cursor and does not advance
                // it.
                float position = current - gap / 2.0f;
                solverSystem.addSingleConstraint(firstWidgetHead.top.solverVariable,
                        (int) (0.5f + position));

                solverSystem.addSingleConstraint(firstWidgetHead.bottom.solverVariable,
                        (int) (position + 0.5f));
            }


            if (firstWidgetHead.bottom.target != null) {
                next = firstWidgetHead.bottom.target.owner;
            } else {
                next = null;
            }

            // the chain ends where the next widget links back to another one
            if ((next != null)
                    && ((next.top.target != null)
                    && (next.top.target.owner != firstWidgetHead))) {
                next = null;
            }

            // the chain ends at the parent (container)
            if (next == container) {
                next = null;
            }
            // step to the next item in the linked list
            firstWidgetHead = next;
        }

    }

    /**
     * For each axis where the widget is MATCH_PARENT and the container does not wrap content, pins
     * the widget's edges to the container bounds inset by the raw margin fields, and marks that
     * axis resolution 2. For example, container width 360 with margins 16 and 16 gives left 16 and
     * right 344.
     */
    static void applyMatchParent(ConstraintWidgetContainer container, SolverSystem solverSystem, ConstraintWidget widget) {
        if (container.horizontalBehavior != ConstraintWidget.SizeBehavior.WRAP_CONTENT && widget.horizontalBehavior == ConstraintWidget.SizeBehavior.MATCH_PARENT) {
            // Variables are fetched before the constraints that refer to them are added.
            widget.left.solverVariable = solverSystem.getOrCreateVariable(widget.left);
            widget.right.solverVariable = solverSystem.getOrCreateVariable(widget.right);
            int left = widget.left.margin;
            int right = container.getWidth() - widget.right.margin;
            solverSystem.addSingleConstraint(widget.left.solverVariable, left);
            solverSystem.addSingleConstraint(widget.right.solverVariable, right);
            widget.setHorizontalDimension(left, right);
            widget.horizontalResolution = 2;
        }
        if (container.verticalBehavior != ConstraintWidget.SizeBehavior.WRAP_CONTENT && widget.verticalBehavior == ConstraintWidget.SizeBehavior.MATCH_PARENT) {
            widget.top.solverVariable = solverSystem.getOrCreateVariable(widget.top);
            widget.bottom.solverVariable = solverSystem.getOrCreateVariable(widget.bottom);
            int top = widget.top.margin;
            int bottom = container.getHeight() - widget.bottom.margin;

            solverSystem.addSingleConstraint(widget.top.solverVariable, top);
            solverSystem.addSingleConstraint(widget.bottom.solverVariable, bottom);


            // The baseline gets a variable only for a positive baselineDistance or a gone widget,
            // and is placed baselineDistance below the top.
            if (widget.baselineDistance > 0 || widget.getVisibility() == View.GONE) {
                widget.baseline.solverVariable = solverSystem.getOrCreateVariable(widget.baseline);
                solverSystem.addSingleConstraint(widget.baseline.solverVariable,
                        top + widget.baselineDistance);
            }
            widget.setVerticalDimension(top, bottom);
            widget.verticalResolution = 2;
        }
    }

    /**
     * Cases are tried in order: match-constraint width, match-parent, both sides anchored, left to
     * container, right to container, resolved left target, resolved right target, and no targets
     * at all. A match-constraint width is left to the solver (resolution 1). Each resolving case
     * creates both anchor variables, adds two single constraints and sets horizontalResolution to
     * 2. A widget with a single target whose owner is unresolved matches no case and keeps its
     * resolution.
     */
    static void resolveHorizontal(ConstraintWidgetContainer container, SolverSystem solverSystem, ConstraintWidget widget) {
        if (widget.horizontalBehavior == ConstraintWidget.SizeBehavior.MATCH_CONSTRAINT) {
            widget.horizontalResolution = 1;
        } else if (container.horizontalBehavior != ConstraintWidget.SizeBehavior.WRAP_CONTENT && widget.horizontalBehavior == ConstraintWidget.SizeBehavior.MATCH_PARENT) {
            widget.left.solverVariable = solverSystem.getOrCreateVariable(widget.left);
            widget.right.solverVariable = solverSystem.getOrCreateVariable(widget.right);
            int left = widget.left.margin;
            int right = container.getWidth() - widget.right.margin;
            solverSystem.addSingleConstraint(widget.left.solverVariable, left);
            solverSystem.addSingleConstraint(widget.right.solverVariable, right);
            widget.setHorizontalDimension(left, right);
            widget.horizontalResolution = 2;
        } else if (widget.left.target != null && widget.right.target != null) {
            // Only a widget anchored to the container on both sides is resolved here; any other
            // two-sided widget goes to the solver.
            if (widget.left.target.owner == container && widget.right.target.owner == container) {
                // we are attached on both sides, we need to use the bias
                int left = widget.left.getMargin();
                int right = widget.right.getMargin();

                int end;
                // In a match-constraint container, the widget stretches from its left margin to
                // the container width minus its right margin, ignoring its own width and its bias.
                if (container.horizontalBehavior == ConstraintWidget.SizeBehavior.MATCH_CONSTRAINT) {
                    end = container.getWidth() - right;
                } else {
                    int width = widget.getWidth();
                    // Bias shares out the leftover space. With container 400, margins 10 and 10,
                    // width 100 and bias 0.5, the leftover is (400 - 120) * 0.5 = 140, so left is
                    // 150 and end is 250.
                    left += (int) ((container.getWidth() - left - right - width) * widget.horizontalBias + 0.5f);
                    end = widget.getWidth() + left;
                }

                widget.left.solverVariable = solverSystem.getOrCreateVariable(widget.left);
                widget.right.solverVariable = solverSystem.getOrCreateVariable(widget.right);
                solverSystem.addSingleConstraint(widget.left.solverVariable, left);
                solverSystem.addSingleConstraint(widget.right.solverVariable, end);

                widget.horizontalResolution = 2;
                widget.setHorizontalDimension(left, end);
            } else {
                widget.horizontalResolution = 1;
            }
        } else if (widget.left.target != null && widget.left.target.owner == container) {
            // if we are attached only to the left
            // using the current position and dimension
            // we jump immediately to state RESOLVED.
            int left = widget.left.getMargin();
            // Right has no target here, because widgets with both targets were handled above; the
            // widget keeps its width.
            int right = left + widget.getWidth();
            widget.left.solverVariable = solverSystem.getOrCreateVariable(widget.left);
            widget.right.solverVariable = solverSystem.getOrCreateVariable(widget.right);
            solverSystem.addSingleConstraint(widget.left.solverVariable, left);
            solverSystem.addSingleConstraint(widget.right.solverVariable, right);
            widget.horizontalResolution = 2;
            widget.setHorizontalDimension(left, right);
        } else if (widget.right.target != null && widget.right.target.owner == container) {
            // if we are attached only to the right
            // using the current position and dimension
            // we jump immediately to state RESOLVED.
            widget.left.solverVariable = solverSystem.getOrCreateVariable(widget.left);
            widget.right.solverVariable = solverSystem.getOrCreateVariable(widget.right);
            // Measured from the container's far edge: width 400, right margin 12 and widget width
            // 80 give right 388 and left 308.
            int right = container.getWidth() - widget.right.getMargin();
            int left = right - widget.getWidth();
            solverSystem.addSingleConstraint(widget.left.solverVariable, left);
            solverSystem.addSingleConstraint(widget.right.solverVariable, right);
            widget.horizontalResolution = 2;
            widget.setHorizontalDimension(left, right);
        } else if (widget.left.target != null && widget.left.target.owner.horizontalResolution == 2) {
            // The left target belongs to a resolved widget other than the container; its anchor's
            // SolverRow constant is taken as that position, and this widget's margin is added
            // before rounding.
            SolverRow targetParent = widget.left.target.solverVariable;
            widget.left.solverVariable = solverSystem.getOrCreateVariable(widget.left);
            widget.right.solverVariable = solverSystem.getOrCreateVariable(widget.right);
            int left = (int) (targetParent.constant + widget.left.getMargin() + 0.5f);
            int right = left + widget.getWidth();
            solverSystem.addSingleConstraint(widget.left.solverVariable, left);
            solverSystem.addSingleConstraint(widget.right.solverVariable, right);
            widget.horizontalResolution = 2;
            widget.setHorizontalDimension(left, right);
        } else if (widget.right.target != null && widget.right.target.owner.horizontalResolution == 2) {
            // Mirror of the case above: the right edge is the target constant minus the margin,
            // and the width is then subtracted.
            SolverRow targetParent = widget.right.target.solverVariable;
            widget.left.solverVariable = solverSystem.getOrCreateVariable(widget.left);
            widget.right.solverVariable = solverSystem.getOrCreateVariable(widget.right);
            int right = (int) (targetParent.constant - widget.right.getMargin() + 0.5f);
            int left = right - widget.getWidth();
            solverSystem.addSingleConstraint(widget.left.solverVariable, left);
            solverSystem.addSingleConstraint(widget.right.solverVariable, right);
            widget.horizontalResolution = 2;
            widget.setHorizontalDimension(left, right);
        } else {
            // Any target that still exists here belongs to an unresolved widget, so only a widget
            // with neither target is placed.
            boolean hasLeftTarget = widget.left.target != null;
            boolean hasRightTarget = widget.right.target != null;
            if (!hasLeftTarget && !hasRightTarget) {
                if (widget instanceof LayoutWidget) {
                    // A LayoutWidget with any orientation other than 1 is left untouched here.
                    LayoutWidget guideline = (LayoutWidget) widget;
                    // 1: vertical guideline
                    if (guideline.getOrientation() == 1) {
                        widget.left.solverVariable = solverSystem.getOrCreateVariable(widget.left);
                        widget.right.solverVariable = solverSystem.getOrCreateVariable(widget.right);
                        float guidePosition;
                        // A value of -1 skips begin, then end, and the percentage of the container
                        // width is the fallback: width 400 with percent 0.25 puts the guideline at
                        // 100.
                        if (guideline.getGuideBegin() != -1) {
                            guidePosition = guideline.getGuideBegin();
                        } else if (guideline.getGuideEnd() != -1) {
                            guidePosition = container.getWidth() - guideline.getGuideEnd();
                        } else {
                            guidePosition = container.getWidth() * guideline.getGuidePercent();
                        }
                        // Both edges share one rounded position, so the guideline has zero width;
                        // it spans the full container height, and both axes count as resolved.
                        int left = (int) (guidePosition + 0.5f);
                        solverSystem.addSingleConstraint(widget.left.solverVariable, left);
                        solverSystem.addSingleConstraint(widget.right.solverVariable, left);
                        widget.horizontalResolution = 2;
                        widget.verticalResolution = 2;
                        widget.setHorizontalDimension(left, left);
                        widget.setVerticalDimension(0, container.getHeight());
                    }
                } else {
                    // A plain widget with no horizontal targets keeps its current x and width;
                    // unlike the other cases, setHorizontalDimension is not called.
                    widget.left.solverVariable = solverSystem.getOrCreateVariable(widget.left);
                    widget.right.solverVariable = solverSystem.getOrCreateVariable(widget.right);
                    int left = widget.getX();
                    int right = left + widget.getWidth();
                    solverSystem.addSingleConstraint(widget.left.solverVariable, left);
                    solverSystem.addSingleConstraint(widget.right.solverVariable, right);
                    widget.horizontalResolution = 2;
                }
            }
        }
    }

    /**
     * Uses the same case order as resolveHorizontal on the vertical axis, with one extra case
     * after the top and bottom targets: a widget whose baseline targets a resolved widget is
     * placed from that baseline. Most cases also pin the baseline baselineDistance below the top
     * when baselineDistance is positive or the widget is gone; the baseline case always pins it.
     */
    static void resolveVertical(ConstraintWidgetContainer container, SolverSystem solverSystem,
                                ConstraintWidget widget) {
        if (widget.verticalBehavior == ConstraintWidget.SizeBehavior.MATCH_CONSTRAINT) {
            widget.verticalResolution = 1;
        } else if (container.verticalBehavior != ConstraintWidget.SizeBehavior.WRAP_CONTENT && widget.verticalBehavior == ConstraintWidget.SizeBehavior.MATCH_PARENT) {
            widget.top.solverVariable = solverSystem.getOrCreateVariable(widget.top);
            widget.bottom.solverVariable = solverSystem.getOrCreateVariable(widget.bottom);
            int top = widget.top.margin;
            int bottom = container.getHeight() - widget.bottom.margin;

            solverSystem.addSingleConstraint(widget.top.solverVariable, top);
            solverSystem.addSingleConstraint(widget.bottom.solverVariable, bottom);



            if (widget.baselineDistance > 0 || widget.getVisibility() == View.GONE) {
                widget.baseline.solverVariable = solverSystem.getOrCreateVariable(widget.baseline);
                solverSystem.addSingleConstraint(widget.baseline.solverVariable,
                        top + widget.baselineDistance);
            }
            widget.setVerticalDimension(top, bottom);
            widget.verticalResolution = 2;
        } else if (widget.top.target != null && widget.bottom.target != null) {
            if (widget.top.target.owner == container && widget.bottom.target.owner == container) {
                // we are attached on both sides, we need to use the bias
                int top = widget.top.getMargin();
                int bottom = widget.bottom.getMargin();

                int end;
                // In a match-constraint container, the widget keeps its own height below the top
                // margin; neither bias nor the bottom margin is used.
                if (container.verticalBehavior == ConstraintWidget.SizeBehavior.MATCH_CONSTRAINT) {
                    end = widget.getHeight() + top;
                } else {
                    int height = widget.getHeight();
                    // Example: container 600, margins 20 and 20, height 60 and bias 0.3 give (600
                    // - 100) * 0.3 = 150, so top is 170 and end is 230.
                    top = (int) ((container.getHeight() - top - bottom - height) * widget.verticalBias + top + 0.5f);
                    end = widget.getHeight() + top;
                }

                widget.top.solverVariable = solverSystem.getOrCreateVariable(widget.top);
                widget.bottom.solverVariable = solverSystem.getOrCreateVariable(widget.bottom);
                solverSystem.addSingleConstraint(widget.top.solverVariable, top);
                solverSystem.addSingleConstraint(widget.bottom.solverVariable, end);

                if (widget.baselineDistance > 0 || widget.getVisibility() == View.GONE) {
                    widget.baseline.solverVariable = solverSystem.getOrCreateVariable(widget.baseline);
                    solverSystem.addSingleConstraint(widget.baseline.solverVariable,
                            top + widget.baselineDistance);
                }
                widget.verticalResolution = 2;
                widget.setVerticalDimension(top, end);

            } else {
                // Two-sided widgets not anchored to the container on both sides are left to the
                // solver.
                widget.verticalResolution = 1;
            }
        } else if (widget.top.target != null && widget.top.target.owner == container) {
            // if we are attached only to the top
            // using the current position and dimension
            // we jump immediately to state RESOLVED.
            int top = widget.top.getMargin();
            int bottom = top + widget.getHeight();
            widget.top.solverVariable = solverSystem.getOrCreateVariable(widget.top);
            widget.bottom.solverVariable = solverSystem.getOrCreateVariable(widget.bottom);
            solverSystem.addSingleConstraint(widget.top.solverVariable, top);
            solverSystem.addSingleConstraint(widget.bottom.solverVariable, bottom);
            if (widget.baselineDistance > 0 || widget.getVisibility() == View.GONE) {
                widget.baseline.solverVariable = solverSystem.getOrCreateVariable(widget.baseline);
                solverSystem.addSingleConstraint(widget.baseline.solverVariable,
                        top + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.setVerticalDimension(top, bottom);
        } else if (widget.bottom.target != null && widget.bottom.target.owner == container) {
            // if we are attached only to the bottom
            // using the current position and dimension
            // we jump immediately to state RESOLVED.
            widget.top.solverVariable = solverSystem.getOrCreateVariable(widget.top);
            widget.bottom.solverVariable = solverSystem.getOrCreateVariable(widget.bottom);
            // Example: container height 500, bottom margin 10 and height 40 give bottom 490 and
            // top 450.
            int bottom = container.getHeight() - widget.bottom.getMargin();
            int top = bottom - widget.getHeight();
            solverSystem.addSingleConstraint(widget.top.solverVariable, top);
            solverSystem.addSingleConstraint(widget.bottom.solverVariable, bottom);
            if (widget.baselineDistance > 0 || widget.getVisibility() == View.GONE) {
                widget.baseline.solverVariable = solverSystem.getOrCreateVariable(widget.baseline);
                solverSystem.addSingleConstraint(widget.baseline.solverVariable,
                        top + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.setVerticalDimension(top, bottom);
        } else if (widget.top.target != null && widget.top.target.owner.verticalResolution == 2) {
            SolverRow targetParent = widget.top.target.solverVariable;
            widget.top.solverVariable = solverSystem.getOrCreateVariable(widget.top);
            widget.bottom.solverVariable = solverSystem.getOrCreateVariable(widget.bottom);
            // The top edge is the resolved top target's constant plus this widget's margin,
            // rounded.
            int top = (int) (targetParent.constant + widget.top.getMargin() + 0.5f);
            int bottom = top + widget.getHeight();
            solverSystem.addSingleConstraint(widget.top.solverVariable, top);
            solverSystem.addSingleConstraint(widget.bottom.solverVariable, bottom);
            if (widget.baselineDistance > 0 || widget.getVisibility() == View.GONE) {
                widget.baseline.solverVariable = solverSystem.getOrCreateVariable(widget.baseline);
                solverSystem.addSingleConstraint(widget.baseline.solverVariable,
                        top + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.setVerticalDimension(top, bottom);
        } else if (widget.bottom.target != null && widget.bottom.target.owner.verticalResolution == 2) {
            SolverRow targetParent = widget.bottom.target.solverVariable;
            widget.top.solverVariable = solverSystem.getOrCreateVariable(widget.top);
            widget.bottom.solverVariable = solverSystem.getOrCreateVariable(widget.bottom);
            int bottom = (int) (targetParent.constant - widget.bottom.getMargin() + 0.5f);
            int top = bottom - widget.getHeight();
            solverSystem.addSingleConstraint(widget.top.solverVariable, top);
            solverSystem.addSingleConstraint(widget.bottom.solverVariable, bottom);
            if (widget.baselineDistance > 0 || widget.getVisibility() == View.GONE) {
                widget.baseline.solverVariable = solverSystem.getOrCreateVariable(widget.baseline);
                solverSystem.addSingleConstraint(widget.baseline.solverVariable,
                        top + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.setVerticalDimension(top, bottom);
        } else if (widget.baseline.target != null && widget.baseline.target.owner.verticalResolution == 2) {
            // Example: a resolved baseline target at 120 with baselineDistance 14 gives top 106,
            // and the baseline is pinned back at 120.
            SolverRow targetParent = widget.baseline.target.solverVariable;
            widget.top.solverVariable = solverSystem.getOrCreateVariable(widget.top);
            widget.bottom.solverVariable = solverSystem.getOrCreateVariable(widget.bottom);
            int top = (int) (targetParent.constant - widget.baselineDistance + 0.5f);
            int bottom = top + widget.getHeight();
            solverSystem.addSingleConstraint(widget.top.solverVariable, top);
            solverSystem.addSingleConstraint(widget.bottom.solverVariable, bottom);
            widget.baseline.solverVariable = solverSystem.getOrCreateVariable(widget.baseline);
            solverSystem.addSingleConstraint(widget.baseline.solverVariable,
                    top + widget.baselineDistance);

            widget.verticalResolution = 2;
            widget.setVerticalDimension(top, bottom);
        } else {
            boolean hasBaselineTarget = widget.baseline.target != null;
            boolean hasTopTarget = widget.top.target != null;
            boolean hasBottomTarget = widget.bottom.target != null;
            // Only a widget with no baseline, top or bottom target is placed; any target owned by
            // an unresolved widget means nothing changes.
            if (!hasBaselineTarget && !hasTopTarget && !hasBottomTarget) {
                if (widget instanceof LayoutWidget) {
                    LayoutWidget guideline = (LayoutWidget) widget;
                    // 0: horizontal guideline
                    if (guideline.getOrientation() == 0) {
                        widget.top.solverVariable = solverSystem.getOrCreateVariable(widget.top);
                        widget.bottom.solverVariable = solverSystem.getOrCreateVariable(widget.bottom);
                        float guidePosition;
                        // Begin, then end, then percent, as for vertical guidelines, but measured
                        // against the container height.
                        if (guideline.getGuideBegin() != -1) {
                            guidePosition = guideline.getGuideBegin();
                        } else if (guideline.getGuideEnd() != -1) {
                            guidePosition = container.getHeight() - guideline.getGuideEnd();
                        } else {
                            guidePosition = container.getHeight() * guideline.getGuidePercent();
                        }
                        // A horizontal guideline gets zero height, spans the full container width,
                        // and counts as resolved on both axes.
                        int top = (int) (guidePosition + 0.5f);
                        solverSystem.addSingleConstraint(widget.top.solverVariable, top);
                        solverSystem.addSingleConstraint(widget.bottom.solverVariable, top);
                        widget.verticalResolution = 2;
                        widget.horizontalResolution = 2;
                        widget.setVerticalDimension(top, top);
                        widget.setHorizontalDimension(0, container.getWidth());
                    }
                } else {
                    widget.top.solverVariable = solverSystem.getOrCreateVariable(widget.top);
                    widget.bottom.solverVariable = solverSystem.getOrCreateVariable(widget.bottom);
                    // A plain widget with no vertical targets keeps its current y and height;
                    // setVerticalDimension is not called.
                    int top = widget.getY();
                    int bottom = top + widget.getHeight();
                    solverSystem.addSingleConstraint(widget.top.solverVariable, top);
                    solverSystem.addSingleConstraint(widget.bottom.solverVariable, bottom);
                    if (widget.baselineDistance > 0 || widget.getVisibility() == View.GONE) {
                        widget.baseline.solverVariable = solverSystem.getOrCreateVariable(widget.baseline);
                        solverSystem.addSingleConstraint(widget.baseline.solverVariable,
                                top + widget.baselineDistance);
                    }
                    widget.verticalResolution = 2;
                }
            }
        }
    }
}
