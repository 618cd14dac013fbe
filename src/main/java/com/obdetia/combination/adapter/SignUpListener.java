/*
 * Callback that receives the id of a message whose sign-up button was clicked.
 */
package com.obdetia.combination.adapter;

public interface SignUpListener {
	public void onSignUp(int msgId);
}
