/*
 * Click listener for the license dialog's button; it closes whichever dialog was clicked.
 */
package com.evreto.tdapplock;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final LicenseDialog dialog;
	
	DialogDismissListener(LicenseDialog d) {
		this.dialog = d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
