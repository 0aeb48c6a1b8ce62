/*
 * Orders zk.j_2 values by a fixed rank, highest first, and breaks ties by comparing the a fields
 * of their names. Callers can share the single INSTANCE.
 */
package app.resolution;

import java.util.Comparator;

import zk.k0_2;
import zk.u0_2;

public final class ResolutionComparator implements Comparator {
    public static final ResolutionComparator INSTANCE = new ResolutionComparator();

    // Higher ranks sort first.
    public static int rankOf(zk.j_2 entity) {
        if (DatePickedHandler.isSpecial(entity)) return 8;
        if (entity instanceof zk.i_2) return 7;
        if (entity instanceof k0_2) {
            return ((k0_2) entity).k0() == null ? 6 : 5;
        }
        if (entity instanceof zk.u_2) {
            return ((zk.u_2) entity).k0() == null ? 4 : 3;
        }
        if (entity instanceof zk.e_2) return 2;
        if (entity instanceof u0_2) return 1;
        return 0;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        zk.j_2 a = (zk.j_2) o1;
        zk.j_2 b = (zk.j_2) o2;
        // Subtracting a's rank from b's puts higher ranks first: rank 7 against rank 5 gives -2,
        // so the rank-7 entity sorts first. Ranks stay within 0 to 8, so the subtraction cannot
        // overflow.
        int rankCompare = rankOf(b) - rankOf(a);
        if (rankCompare != 0) return rankCompare;
        // Two entities that DatePickedHandler.isSpecial accepts compare as equal, and their names
        // are never read.
        if (DatePickedHandler.isSpecial(a) && DatePickedHandler.isSpecial(b)) return 0;
        yl.f_2 na = a.getName();
        yl.f_2 nb = b.getName();
        int nameCompare = na.a.compareTo(nb.a);
        if (nameCompare != 0) return nameCompare;
        return 0;
    }
}
