/*
 * Shows a centred, non-cancellable agreement dialog whose hint text carries tappable policy links
 * and whose two buttons each get an AgreementClickListener holding the dialog and an index, 0 for
 * disagree and 1 for agree.
 */
package cn.com.garrivia.ui.agreement

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.WindowManager
import cn.com.garrivia.R
import cn.com.garrivia.databinding.DialogAgreementBinding
import cn.com.garrivia.processor.PolicyProcessor
import cn.com.garrivia.utils.DisplayUtil

/**
 * The contract is a public property, so code handed the dialog can reach it.
 */
class AgrementDialog(context: Context, val agreementContract: IAgreementContract) :
    Dialog(context, R.style.AppDialogStyle) {
    private lateinit var binding: DialogAgreementBinding

    init {
        binding = DialogAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val window = window
        val layoutParams = window!!.attributes
        // Pixel width is the screen width minus dp2px(50f); if that returns 150 on a 1080-pixel
        // screen, the dialog is 930 wide.
        val metrics = DisplayUtil.screenWidth - DisplayUtil.dp2px(50f)
        layoutParams.width = metrics
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        window.setGravity(Gravity.CENTER)
        // Back key and outside taps cannot close it, leaving only the two buttons.
        setCancelable(false)

        binding.tvDisagree.setOnClickListener(AgreementClickListener(this, defaultIndex))
        binding.tvAgree.setOnClickListener(AgreementClickListener(this, defaultIndex + 1))

        val usageAgreement = this.context.getString(R.string.agrement_hint)
        val buildHintText = PolicyProcessor.buildHintText(this.context, usageAgreement)
        binding.tvUserAgreementHint.text = buildHintText
        binding.tvUserAgreementHint.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod the clickable spans ignore taps; the transparent highlight
        // above hides the colour flash on tap.
        binding.tvUserAgreementHint.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        const val defaultIndex = 0
    }
}
