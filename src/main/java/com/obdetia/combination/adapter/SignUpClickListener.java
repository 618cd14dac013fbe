/*
 * Click handler for a message's sign-up button. It sends only the message's id to onSignUp on the
 * adapter's SignUpListener, and does nothing while that listener is null.
 */
package com.obdetia.combination.adapter;

import android.view.View;

import com.obdetia.combination.response.MessageItem;

final class SignUpClickListener implements View.OnClickListener {
    final MessageBoxAdapter adapter;

    private final MessageItem item;
    private final int position;
    SignUpClickListener(MessageBoxAdapter adapter, MessageItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if(adapter.listener!=null){
            adapter.listener.onSignUp(item.getId());
        }
    }
}
