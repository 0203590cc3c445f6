/*
 * Shows a fixed, non-cancelable bottom sheet saying something went wrong, with a red warning image
 * and one blue OK button that closes it. The layout is inflated and bound in onCreate, so the
 * binding is usable only from then on.
 */
package app.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import binding.SimpleCardBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.resources3.LayoutIds
import app.resources3.StringResourceIds
import app.resources3.StyleIds
import ui.background.createBackground
import app.ui.image.setImageOrHide
import app.util4.bindButton

class ErrorDialog(activity: Activity) : BottomSheetDialog(activity, StyleIds.DialogStyle) {
    private lateinit var binding: SimpleCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(context)
        // It is inflated with no parent because setContentView attaches it to the dialog window.
        val dialog = inflater.inflate(
            LayoutIds.error_dialog, null
        )

        setContentView(dialog)
        binding = SimpleCardBinding.bind(dialog)
        // Back presses and outside taps do not close the sheet, so the OK button is the only way
        // out shown here.
        setCancelable(false)

        binding.mainImage.setImageOrHide(DrawableIds.ic_warning_red_small)
        binding.titleLabel.text = context.getText(StringResourceIds.something_went_wrong)

        binding.positiveButton.bindButton(
            text = context.getText(StringResourceIds.ok).toString(),
            textColorRes = ColorValueResources.color_white,
            background = context.createBackground(
                cornerRadius = context.resources.getDimension(DimenIds.dp_16),
                colorRes = ColorValueResources.color_blue,
            ),
            onClick = {
                dismiss()
            }
        )
    }
}
