/*
 * Binds a list row's button and text view to the click listener and label given at construction;
 * setButton and setTextView apply them as the views arrive.
 */
package com.obdetia.combination.model;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

/**
 * ListView item
 * 
 */
public final class ItemViewHolder {
    private View view;
    private TextView textView;
    private Button button;

    private OnClickListener onClickListener;
    private String text;

    public ItemViewHolder(OnClickListener listener, String text) {
        view = null;
        onClickListener = listener;
        this.text = text;
    }

    public final View getView() {
        return view;
    }

    public final Button getButton() {
        return button;
    }

    /**
     * The listener from the constructor is attached to each button passed in.
     */
    public final void setButton(Button button) {
        this.button = button;
        this.button.setOnClickListener(onClickListener);
    }

    /**
     * setTextView must be called first, since setText writes straight to textView.
     */
    public final void setText(String text) {
        this.text = text;
        this.textView.setText(this.text);
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
        this.textView.setText(text);
    }
}
