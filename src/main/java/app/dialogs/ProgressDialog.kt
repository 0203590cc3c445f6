/*
 * Shows a title-less, non-cancelable dialog using the progress theme and its own layout; because
 * neither back nor outside taps close it, whoever shows it must dismiss it.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.resources3.LayoutIds
import app.resources3.StyleIds

class ProgressDialog : DialogFragment(LayoutIds.fragment_progress_dialog) {

    override fun getTheme(): Int {
        return StyleIds.ProgressDialogStyle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        // The superclass inflates the layout passed to the constructor.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
