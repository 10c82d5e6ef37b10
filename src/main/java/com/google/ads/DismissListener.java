/*
 * Dialog button handler whose click does nothing; AlertDialog closes itself after the press.
 */
package com.google.ads;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	public DismissListener() {}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {}
}
