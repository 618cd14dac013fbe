/*
 * Orders GradeItem2 entries by name in natural String order, which is case-sensitive; a null name
 * throws NullPointerException.
 */
package com.obdetia.combination.activity;

import java.util.Comparator;

final class GradeNameComparator implements Comparator {
    final GradeActivityNew activity;

    private GradeNameComparator(GradeActivityNew activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored.
     */
    GradeNameComparator(GradeActivityNew activity, byte unused) {
        this(activity);
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((GradeItem2) obj).name.compareTo(((GradeItem2) obj2).name);
    }
}
