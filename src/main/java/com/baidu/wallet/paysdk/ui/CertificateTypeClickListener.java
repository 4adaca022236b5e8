/*
 * Opens the certificate type picker when its view is clicked. It hides the secure keyboard of the
 * focused field, dismisses any picker already on screen, and then builds a new one from the
 * activity's certificate data and the controller's certificate type info before showing it. The
 * five show flags are held unchanged so that the selection listener, which is given this object,
 * can read them.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.widget.SafeKeyBoardEditText;
import com.baidu.wallet.paysdk.ui.widget.CertificateTypeDialog;

public class CertificateTypeClickListener implements View.OnClickListener {
    final BindCardImplActivity activity;
    final boolean showCvv2;
    final boolean showDate;
    final boolean showCertificateType;
    final boolean showIdCard;
    final boolean showMobile;

	CertificateTypeClickListener(
			BindCardImplActivity activity, 
			boolean showCvv2,
			boolean showDate,
			boolean showCertificateType,
			boolean showIdCard,
			boolean showMobile
			) {
		super();

        this.activity = activity;

        this.showCvv2 = showCvv2;
        this.showDate = showDate;
        this.showCertificateType = showCertificateType;
        this.showIdCard = showIdCard;
        this.showMobile = showMobile;
	}
	
	
	@Override
	public void onClick(View view)
	{
        if (activity.getFocusedEditText() != null) {
            activity.mScrollView.dismissKeyBoard((SafeKeyBoardEditText) activity.getFocusedEditText());
        }

        // Dismissing the old dialog before replacing the field keeps at most one picker from this
        // listener on screen.
        if (activity.mCertificateTypeDialog != null) {
            activity.mCertificateTypeDialog.dismiss();
        }

        activity.mCertificateTypeDialog = new CertificateTypeDialog(view, activity.getCertificateType(activity.certificateData, activity.mBindCardController.getCertificateTypeInfo()));
        activity.mCertificateTypeDialog.setOnSelectListener(new CertificateTypeSelectListener(this));
        this.activity.mCertificateTypeDialog.show();
    }
}
