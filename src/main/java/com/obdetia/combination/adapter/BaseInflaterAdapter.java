/*
 * Base for list adapters that build rows from layout XML, creating one LayoutInflater from the
 * context at construction and exposing it through inflateLayout.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 *Adapter使用的父类
 *LayoutInflater解析item的xml数据，并提供方法调取
 */
public abstract class BaseInflaterAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

    /**
     * @param context The current context.
     */
    public BaseInflaterAdapter(Context context) {
        this.context = context;
        // The inflater is created once here and reused for every row.
        inflater = LayoutInflater.from(this.context);// 初始化
    }

    /**
     * 返回该view对象
     *
     * @param layoutId 解析的xml文件ID
     * @return 对应的view的对象
     */
    protected final View inflateLayout(int layoutId) {
        // A null root means the layout's own root layout params are not resolved against a parent
        // at inflate time.
        return inflater.inflate(layoutId, null);
    }

}
