/*
 * Callbacks an activity exposes to dismiss progress, report success and clean up.
 */
package com.torrador.videoplayer;

public interface IAsyncCommandHandler {

	public void dismissDialog();
	public void successMessage(String message);
	public void activityCleanup();
}
