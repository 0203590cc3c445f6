/*
 * Implements DensityProvider by handing both lookups to the object returned by n_2.a.a(), always
 * passing the helper given at construction, which defaults to i_2.a.a().
 */
package app.density

import android.app.Activity
import android.content.Context
import app.density.k_2
import androidx.core.view.WindowInsetsCompat as i1_2
import f9.i_2
import f9.n_2

internal class DensityProviderImpl(
    private val densityCompatHelper: i_2 = i_2.a.a()
) : DensityProvider {
    private val supportedDensities = ArrayList(
        listOf(
            i1_2.n_2.h(),
            i1_2.n_2.g(),
            i1_2.n_2.b(),
            i1_2.n_2.d(),
            i1_2.n_2.j(),
            i1_2.n_2.f(),
            i1_2.n_2.k(),
            i1_2.n_2.c()
        )
    )

    override fun forActivity(activity: Activity): k_2 {
        return n_2.a.a().b(activity, densityCompatHelper)
    }

    /**
     * Same delegation as forActivity, but it goes through method a with a plain Context instead of
     * method b with an Activity.
     */
    fun forContext(context: Context): k_2 {
        return n_2.a.a().a(context, densityCompatHelper)
    }
}
