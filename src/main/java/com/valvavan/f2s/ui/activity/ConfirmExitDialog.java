/*
 * An AlertDialog bound to one F2SSmsActivity: its positive button finishes that activity, and its
 * negative button has no listener, so a tap only dismisses the dialog.
 */
package com.valvavan.f2s.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valvavan.R;

/**
 * Asks before leaving the SMS screen with a typed message: Yes drops the message and closes the
 * screen, No keeps the user on it.
 */
public class ConfirmExitDialog extends AlertDialog {

    public ConfirmExitDialog(final F2SSmsActivity host) {
        super(host);
        setMessage(host.getResources().getString(R.string.discard_sms));
        setButton(BUTTON_POSITIVE, host.getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        host.finish();
                    }
                });
        // The cast selects the OnClickListener overload of setButton; a bare null would be
        // ambiguous with the Message overload.
        setButton(BUTTON_NEGATIVE, host.getResources().getString(R.string.no),
                (DialogInterface.OnClickListener) null);
    }
}
