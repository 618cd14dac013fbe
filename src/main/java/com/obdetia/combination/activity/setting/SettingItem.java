/*
 * Holds the label, value, summary and sort key of one personal-setting list row, tied to its
 * owning PersonalSetting.
 */
package com.obdetia.combination.activity.setting;

/**
 * 个人设置列表项数据
 */
final class SettingItem {

    SettingItem(PersonalSetting setting) {
        owner = setting;
    }

    String label;
    String value;
    String summary;
    String sortKey;
    final PersonalSetting owner;
}
