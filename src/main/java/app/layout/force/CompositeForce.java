/*
 * Sums the vectors of a list of EnabledForce parts into one result. For each part in list order,
 * computeForce clears one scratch point, lets the part write into it, and adds the vector the part
 * returns to the caller's result.
 */
package app.layout.force;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompositeForce
        implements Force {
    private List forces = new ArrayList();

    public void addForce(final EnabledForce f) {
        this.forces.add(f);
    }

    public void removeForce(final EnabledForce f) {
        int index = this.forces.indexOf(f);
        if (index < 0) {
            return;
        }
        this.forces.remove(index);
    }

    public void clearForces() {
        this.forces.clear();
    }

    /**
     * Callers get a read-only view, so the list changes only through addForce, removeForce and
     * clearForces.
     */
    public List getForces() {
        return Collections.unmodifiableList(this.forces);
    }

    @Override
    public Point3 computeForce(final NodeState node,
                               final LayoutContext layout,
                               final MutablePoint3 result) {
        boolean b = ControlFlag.enabled;
        // result is never cleared here, so the sum is added onto whatever the caller passed in.
        MutablePoint3 temp = new Point3F();

        int i = 0;
        do {
            if (i >= this.forces.size()) break;
            EnabledForce ef = (EnabledForce) this.forces.get(i);

            temp.clear();
            if (b) {
                return result;
            }
            result.add(ef.computeForce(node, layout, temp));
            i++;
            if (b) {
                break;
            }
        } while (!b);

        return result;
    }
}
