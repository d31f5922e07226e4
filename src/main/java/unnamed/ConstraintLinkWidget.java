package unnamed;

/**
 * Run for a ConstraintLayoutWidget whose single node places it along one axis. It never wraps
 * content.
 */
public final class ConstraintLinkWidget extends WidgetRun {
    @Override
    public final boolean canWrapContent() {
        return false;
    }

    @Override
    public final void apply(Dependency dependency) {
        DependencyNode dependencyNode = this.node;
        // Resolves once, while the node is enabled. The value is the first dependency times
        // percent, rounded half up. For example, 202 × 0.25 + 0.5 = 51, and 201 × 0.25 + 0.5 =
        // 50.75, which gives 50. dependencies must not be empty.
        if (dependencyNode.enabled && !dependencyNode.resolved) {
            DependencyNode dependencyNode2 = (DependencyNode) dependencyNode.dependencies.get(0);
            ConstraintWidget constraintWidget = this.widget;
            dependencyNode.resolve((int) ((dependencyNode2.value * ((ConstraintLayoutWidget) constraintWidget).percent) + 0.5f));
        }
    }

    @Override
    public final void applyToWidget() {
        // Orientation 1 writes x; any other value writes y.
        int i = ((ConstraintLayoutWidget) this.widget).orientation;
        DependencyNode dependencyNode = this.node;
        ConstraintWidget constraintWidget = this.widget;
        if (i == 1) {
            constraintWidget.x = dependencyNode.value;
        } else {
            constraintWidget.y = dependencyNode.value;
        }
    }

    @Override
    public final void clear() {
        this.node.clear();
    }

    /**
     * The link is made in both directions so that resolving this node reaches the dependent.
     */
    public final void addDependency(DependencyNode dependencyNode) {
        DependencyNode dependencyNode2 = this.node;
        dependencyNode2.dependents.add(dependencyNode);
        dependencyNode.dependencies.add(dependencyNode2);
    }

    @Override
    public final void update() {
        DependencyNode dependencyNode;
        ConstraintLayoutWidget constraintLayoutWidget = (ConstraintLayoutWidget) this.widget;
        // A value of -1 means unset, and begin takes priority over end. An end offset is negated,
        // so end 30 gives offset -30.
        int i = constraintLayoutWidget.begin;
        int i2 = constraintLayoutWidget.end;
        int i3 = constraintLayoutWidget.orientation;
        DependencyNode dependencyNode2 = this.node;
        ConstraintWidget constraintWidget = this.widget;
        if (i3 == 1) {
            if (i != -1) {
                dependencyNode2.dependencies.add(constraintWidget.runs.horizontal.start);
                constraintWidget.runs.horizontal.start.dependents.add(dependencyNode2);
                dependencyNode2.offset = i;
            } else if (i2 != -1) {
                dependencyNode2.dependencies.add(constraintWidget.runs.horizontal.end);
                constraintWidget.runs.horizontal.end.dependents.add(dependencyNode2);
                dependencyNode2.offset = -i2;
            } else {
                // With neither begin nor end set, the node is marked fixed and hangs off the end
                // with no offset.
                dependencyNode2.fixed = true;
                dependencyNode2.dependencies.add(constraintWidget.runs.horizontal.end);
                dependencyNode = constraintWidget.runs.horizontal.end;
                dependencyNode.dependents.add(dependencyNode2);
            }
            // Orientation 1 registers the horizontalRun ends as dependents.
            addDependency(constraintWidget.horizontalRun.start);
            addDependency(constraintWidget.horizontalRun.end);
            return;
        }
        if (i != -1) {
            dependencyNode2.dependencies.add(constraintWidget.runs.vertical.start);
            constraintWidget.runs.vertical.start.dependents.add(dependencyNode2);
            dependencyNode2.offset = i;
        } else {
            if (i2 != -1) {
                dependencyNode2.dependencies.add(constraintWidget.runs.vertical.end);
                constraintWidget.runs.vertical.end.dependents.add(dependencyNode2);
                dependencyNode2.offset = -i2;
            } else {
                dependencyNode2.fixed = true;
                dependencyNode2.dependencies.add(constraintWidget.runs.vertical.end);
                dependencyNode = constraintWidget.runs.vertical.end;
                dependencyNode.dependents.add(dependencyNode2);
            }
            // Every other orientation registers the verticalRun ends, whichever branch set the
            // anchor.
            addDependency(constraintWidget.verticalRun.start);
            addDependency(constraintWidget.verticalRun.end);
            return;
        }
        addDependency(constraintWidget.verticalRun.start);
        addDependency(constraintWidget.verticalRun.end);
    }

    public ConstraintLinkWidget(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }
}
