/*
 * Lets callers have an activity show an error dialog with a title, a message and a button.
 */
package com.torrador.videoplayer;

import android.content.Context;
import android.content.DialogInterface;

public interface IErrorHandler {


	public void showErrorDialog(String errorTitle, String errorbody, String btnLabel, DialogInterface.OnClickListener listener, Context context);
	
}
