/*
 * Moves the exercise pager to the page that matches the checked radio button, mapping radio1
 * through radio12 onto pages 0 through 11.
 */
package com.obdetia.combination.activity;

import android.widget.RadioGroup;

import com.obdetia.combination.R;

/**
 * Together with ExercisePageChangeListener this forms a two-way link: a page change checks a
 * button, and a checked button sets the page.
 */
final class ExerciseRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ExerciseActivity activity;

    ExerciseRadioListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case selects the page one below the button's number, so radio5 opens page 4.
        switch (checkedId) {
            case R.id.radio1:
                this.activity.viewPager.setCurrentItem(0);
                break;
            case R.id.radio2:
                this.activity.viewPager.setCurrentItem(1);
                break;
            case R.id.radio3:
                this.activity.viewPager.setCurrentItem(2);
                break;
            case R.id.radio4:
                this.activity.viewPager.setCurrentItem(3);
                break;
            case R.id.radio5:
                this.activity.viewPager.setCurrentItem(4);
                break;
            case R.id.radio6:
                this.activity.viewPager.setCurrentItem(5);
                break;
            case R.id.radio7:
                this.activity.viewPager.setCurrentItem(6);
                break;
            case R.id.radio8:
                this.activity.viewPager.setCurrentItem(7);
                break;
            case R.id.radio9:
                this.activity.viewPager.setCurrentItem(8);
                break;
            case R.id.radio10:
                this.activity.viewPager.setCurrentItem(9);
                break;
            case R.id.radio11:
                this.activity.viewPager.setCurrentItem(10);
                break;
            case R.id.radio12:
                this.activity.viewPager.setCurrentItem(11);
                break;
            // Any other id leaves the pager where it is, including -1, which a RadioGroup reports
            // when its check is cleared.
            default:
                break;
        }

    }
}
