/*
 * Each button gets its own listener and index. The dialog is dismissed before its contract hears
 * the answer. An index equal to the dialog's defaultIndex counts as disagree, and any other index
 * counts as agree.
 */
package cn.com.garrivia.ui.agreement

import android.view.View

/**
 * The agreement dialog's buttons: index 0 reports disagree, 1 agree; either closes the dialog.
 */
class AgreementClickListener(private val dialog: AgrementDialog, private val index: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        if (index == AgrementDialog.defaultIndex) {
            dialog.agreementContract.disAgree()
        } else {
            dialog.agreementContract.agree()
        }
    }
}
