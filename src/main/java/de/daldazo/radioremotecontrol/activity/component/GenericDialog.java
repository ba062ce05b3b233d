/*
 * Builds a full-screen translucent dialog from a fixed layout, sets its message and routes OK,
 * Cancel and the dialog's own cancel event to one callback interface. Every callback carries the
 * dialog id, so one implementer can tell several dialogs apart. Callers show it through
 * getDialog(); nothing here dismisses it.
 */
package de.daldazo.radioremotecontrol.activity.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import de.daldazo.radioremotecontrol.R;

/**
 * Generic dialog with OK and Cancel button.
 */
public class GenericDialog {

	public interface IGenericDialogBig {
		void genericDialogOkPressed(int dialogId);

		void genericDialogCancelPressed(int dialogId);
	}

	private Dialog genericDialog;
	/**
	 * Stays -1 when the three-argument constructor is used.
	 */
	private int dialogId = -1;

	public GenericDialog(Context ctx, final IGenericDialogBig implementer, String message) {
		initDialog(ctx, implementer, message);
	}

	public GenericDialog(Context ctx, final IGenericDialogBig implementer, String message, int dialogId) {
		this.dialogId = dialogId;
		initDialog(ctx, implementer, message);
	}

	private void initDialog(Context ctx, final IGenericDialogBig implementer, String message) {

		genericDialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Touching outside does nothing, so cancellation is reported only through the Cancel
		// button or the cancel listener below.
		genericDialog.setCanceledOnTouchOutside(false);
		genericDialog.setContentView(R.layout.generic_dialog);

		TextViewFont tvText = (TextViewFont)genericDialog.findViewById(R.id.dialog_generic_text);
		tvText.setText(message);

		Button btnOk = (Button)genericDialog.findViewById(R.id.dialog_generic_btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				implementer.genericDialogOkPressed(dialogId);
			}
		});

		Button btnCancel = (Button)genericDialog.findViewById(R.id.dialog_generic_btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				implementer.genericDialogCancelPressed(dialogId);
			}
		});

		// A cancel such as the back key reports the same callback as the Cancel button.
		genericDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				implementer.genericDialogCancelPressed(dialogId);
			}
		});
	}

	// methods --------------------------------------------------------------------------------------------------------
	public Dialog getDialog() {
		return genericDialog;
	}

	public int getDialogId() {
		return dialogId;
	}
}
