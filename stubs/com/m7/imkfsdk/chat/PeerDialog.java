// Stand-in for 7moor's peer picker dialog; it is shown only after a successful init, which the stand-in never gives.
package com.m7.imkfsdk.chat;

import android.app.DialogFragment;

public class PeerDialog extends DialogFragment {
}
