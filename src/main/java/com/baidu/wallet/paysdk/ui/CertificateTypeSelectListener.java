/*
 * Dialog callback that writes the chosen type into the certificate-type view, then re-applies the
 * row visibility flags held by its CertificateTypeClickListener.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.paysdk.ui.widget.CertificateTypeDialog;

/**
 * Applies the chosen certificate type and re-lays the rows from the click listener's flags.
 */
public class CertificateTypeSelectListener implements CertificateTypeDialog.OnSelectListener {
    final CertificateTypeClickListener parent;

    CertificateTypeSelectListener(CertificateTypeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelect(int position, String type) {
        BindCardImplActivity activity = parent.activity;
        activity.userInfoView.getCertificateTypeView().setText(type);
        // Re-applying the flags also refreshes the confirm button's enabled state.
        activity.updateInputViews(parent.showCvv2, parent.showDate, parent.showCertificateType, parent.showIdCard, parent.showMobile);
    }
}
