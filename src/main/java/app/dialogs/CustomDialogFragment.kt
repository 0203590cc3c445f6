/*
 * Shows a configurable card dialog whose image, texts, close icon and two buttons come from a
 * parcelable configuration passed in the fragment arguments. newInstance stores the configuration
 * and a cancelable flag in the bundle. onCreateView applies that flag and removes the title bar,
 * and onViewCreated binds the inflated layout and fills it. The close icon and both buttons each
 * post a fragment result naming their action and then dismiss, so a listener registered for the
 * configuration's request key learns which choice ended the dialog.
 */
package app.dialogs

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import binding.DialogCardBinding
import com.zalrozo.common.ui.dialog.model.DialogConfiguration
import gr.DialogActionType
import gr.DialogStyle
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.LayoutIds
import app.resources3.StyleIds
import ui.background.createBackground
import app.ui.image.setImageAndClick
import app.ui.image.setImageIfNotNull
import app.util4.bindButton
import units.DpConverter.dpToPx
import app.stroke.Stroke

class CustomDialogFragment : DialogFragment(LayoutIds.fragment_custom_popup) {

    companion object {

        /**
         * Arguments travel through the bundle rather than fields, so they survive the fragment
         * being recreated; cancelable defaults to true.
         */
        fun newInstance(
            dialogConfiguration: DialogConfiguration,
            cancelable: Boolean = true,
        ): CustomDialogFragment =
            CustomDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("custom_dialog_data_key", dialogConfiguration)
                    putBoolean("custom_dialog_cancelable_key", cancelable)
                }
            }
    }

    private var binding: DialogCardBinding? = null

    /**
     * Non-null view of the binding; it throws if read before onViewCreated sets the binding or
     * after onDestroyView clears it.
     */
    private val localBinding: DialogCardBinding get() = binding!!

    override fun getTheme(): Int {
        return StyleIds.DialogStyle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Missing arguments fall back to a cancelable dialog, matching the newInstance default.
        dialog?.setCancelable(arguments?.getBoolean("custom_dialog_cancelable_key") ?: true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the view hierarchy, which the fragment itself may
        // outlive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = DialogCardBinding.bind(view)

        // Without arguments or a readable configuration the method returns early, leaving the
        // inflated layout unfilled.
        val dialogConfiguration = arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("custom_dialog_data_key", DialogConfiguration::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("custom_dialog_data_key") as? DialogConfiguration
            }
        } ?: return

        with(localBinding) {
            mainImage.setImageIfNotNull(dialogConfiguration.mainImage)
            titleLabel.text = dialogConfiguration.title
            descriptionLabel.text = dialogConfiguration.description
            crossImage.setImageAndClick(
                dialogConfiguration.dismissIcon
            ) {
                // The result is set before dismissing; the close icon reports CLOSE, which is
                // distinct from the negative button's NEGATIVE.
                setDialogResult(
                    dialogConfiguration = dialogConfiguration,
                    actionType = DialogActionType.CLOSE,
                )
                dismiss()
            }

            // The positive button follows the configured style, while the negative button below
            // always uses the WHITE style.
            val (positiveTextColor, positiveButtonDrawable) = buttonColors(
                style = dialogConfiguration.style
            )

            // Button text is the action's name only when the action is an ActionValue; any other
            // action kind passes null.
            positiveButton.bindButton(
                text = (dialogConfiguration.primaryAction as? DialogConfiguration.Action.ActionValue)?.name,
                textColorRes = positiveTextColor,
                background = positiveButtonDrawable,
                onClick = {
                    setDialogResult(
                        dialogConfiguration = dialogConfiguration,
                        actionType = DialogActionType.POSITIVE,
                    )
                    dismiss()
                }
            )

            val (negativeTextColor, negativeButtonDrawable) = buttonColors(DialogStyle.WHITE)
            negativeButton.bindButton(
                text = (dialogConfiguration.secondaryAction as? DialogConfiguration.Action.ActionValue)?.name,
                textColorRes = negativeTextColor,
                background = negativeButtonDrawable,
                onClick = {
                    setDialogResult(
                        dialogConfiguration = dialogConfiguration,
                        actionType = DialogActionType.NEGATIVE,
                    )
                    dismiss()
                }
            )
        }
    }

    // Returns the text color resource id and the background drawable for the given style.
    private fun buttonColors(
        style: DialogStyle
    ): Pair<Int, Drawable> = when (style) {
        // All three styles share 16dp corners; WHITE is the only one with an outline, a 1dp blue
        // stroke converted to pixels, and it pairs blue text with a white fill.
        DialogStyle.WHITE -> {
            Pair(
                ColorValueResources.color_blue,
                requireContext().createBackground(
                    cornerRadius = resources.getDimension(DimenIds.dp_16),
                    stroke = Stroke(dpToPx(1).toFloat(), ColorValueResources.color_blue),
                    colorRes = ColorValueResources.color_white
                )
            )
        }

        // The filled styles use white text on solid blue here or, for RED, on light red, with no
        // stroke.
        DialogStyle.BLUE -> {
            Pair(
                ColorValueResources.color_white,
                requireContext().createBackground(
                    cornerRadius = resources.getDimension(DimenIds.dp_16),
                    colorRes = ColorValueResources.color_blue
                )
            )
        }

        DialogStyle.RED -> {
            Pair(
                ColorValueResources.color_white,
                requireContext().createBackground(
                    cornerRadius = resources.getDimension(DimenIds.dp_16),
                    colorRes = ColorValueResources.color_red_light
                )
            )
        }
    }

}
