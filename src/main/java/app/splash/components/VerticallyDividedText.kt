package app.splash.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/** One title letter of the landscape splash: slides and fades in like the portrait one once [animate] is set. */
@Composable
fun VerticallyDividedText(character: Char, animate: Boolean, style: TextStyle) = SlidingChar(character, animate, style)
