/*
 * Sets an ImageView's drawable from an optional resource id. The first two functions show the view
 * for a non-null id and hide it with GONE for null. The second also attaches or clears a click
 * listener.
 */
package app.ui.image

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.util4.setSafeOnClickListener

fun ImageView.setImageOrHide(res: Int?) {
    if (res != null) {
        setImageDrawable(ContextCompat.getDrawable(context, res))
    }
    visibility = if (res != null) View.VISIBLE else View.GONE
}

fun ImageView.setImageAndClick(resId: Int?, onClick: (v: View) -> Unit) {
    if(resId != null) {
        setImageDrawable(ContextCompat.getDrawable(context, resId))
        setSafeOnClickListener(onClick)
    } else{
        // Clears any earlier listener, so the hidden view keeps no old click handler.
        setOnClickListener(null)
    }
    visibility = if (resId != null) View.VISIBLE else View.GONE
}

/**
 * Unlike the two functions above, a null id leaves the current drawable and visibility untouched.
 */
fun ImageView.setImageIfNotNull(res: Int?) {
    if (res != null) {
        setImageDrawable(ContextCompat.getDrawable(context, res))
    }
}
