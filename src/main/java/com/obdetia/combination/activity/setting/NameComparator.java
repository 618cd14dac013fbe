/*
 * Orders SettingItem entries by their value string and keeps a reference to the owning
 * PersonalSetting.
 */
package com.obdetia.combination.activity.setting;

import java.util.Comparator;

/**
 * 设置项排序比较器，按 value 排序
 */
final class NameComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        SettingItem item1 = (SettingItem)obj1;
        SettingItem item2 = (SettingItem)obj2;
        // Natural String order compares UTF-16 code units, so it is case-sensitive; e.g. "B" sorts
        // before "a". A null value on the first item throws NullPointerException.
        return item1.value.compareTo(item2.value);
    }

    final PersonalSetting owner;

    private NameComparator(PersonalSetting setting) {
        owner = setting;
    }

    NameComparator(PersonalSetting setting, byte byte0) {
        this(setting);
    }
}
