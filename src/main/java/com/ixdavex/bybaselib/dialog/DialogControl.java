/*
 * Lets an implementer show a WaitDialog, with optional text or a resource id, and hide it.
 */
package com.ixdavex.bybaselib.dialog;

public interface DialogControl {

	public WaitDialog showWaitDialog();

	public WaitDialog showWaitDialog(int resid);

	public WaitDialog showWaitDialog(String text);

	public void hideWaitDialog();
}
