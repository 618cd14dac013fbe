/*
 * Holds four string fields for one grade entry, tied to a GradeActivityNew.
 */
package com.obdetia.combination.activity;

final class GradeItem2 {
    String id;
    String name;
    String path;
    String title;
    final GradeActivityNew activity;

    GradeItem2(GradeActivityNew gradeActivityNew) {
        this.activity = gradeActivityNew;
    }
}
