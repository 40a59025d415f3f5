/*
 * Builds dialogs but never shows them; the caller calls show().
 */
package com.torrador.videoplayer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's dialogs; callers decide when to show them.
 */
public class Dialogs {

	public static AlertDialog errorDialogOneButton(String title, String message, String buttonLabel,
			DialogInterface.OnClickListener listener, Context context) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(buttonLabel, listener)
				.create();
	}
}
