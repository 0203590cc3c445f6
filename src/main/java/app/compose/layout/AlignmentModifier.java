/*
 * Contract returning a modifier derived from a given modifier and alignment.
 */
package app.compose.layout;

import androidx.compose.ui.d_2;

public interface AlignmentModifier {
    d_2 align(d_2 modifier, x2.e_2 alignment);
}
