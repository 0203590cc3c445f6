/*
 * Shows a full-screen notice asking the user to get the app from a store, with a bold heading, an
 * HTML-styled description, a looping Lottie animation and a button that opens a store link.
 * onCreate wraps ScreenContent in AppTheme and a Surface. ScreenContent stacks the heading,
 * ScreenDescription, ScreenMainImage and the button in one column. The description string is
 * parsed as HTML into a Spanned, then turned into an AnnotatedString that keeps only bold spans.
 * The button depends on the two injected fields.
 */
package com.zalrozo.beam.dashboard.activities.resource_missing

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import app.store.AppStoreProvider.OurApp
import assets.R as AssetsR
import app.ui.iconbutton.ComposeTextButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.share.ActivityNavigator
import resources.R
import store.AppStoreLinkProvider
import app.compose.text.ComposeText as ComposeAnnotatedText
import app.compose.text.ComposeText
import app.compose.text.TextModel
import text.TextStyleType
import text.TextWeight
import theme.AppTheme
import theme.ThemeValues

@AndroidEntryPoint
class ResourceMissingActivity : Hilt_ResourceMissingActivity() {

    //<editor-fold desc="vars">
    @Inject
    lateinit var screenNavigator: ActivityNavigator

    @Inject
    lateinit var appStoreLinkProvider: AppStoreLinkProvider
    //</editor-fold>

    //<editor-fold desc="Create">
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run before setContent, because the Hilt base class injects
        // screenNavigator and appStoreLinkProvider there, and the button's click handler reads
        // both.
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    ScreenContent()
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Composes">
    @Composable
    fun ScreenContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = ThemeValues.dimens.spacing,
                    end = ThemeValues.dimens.spacing,
                    bottom = ThemeValues.dimens.spacing
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(50.dp))
            ComposeText(
                TextModel(stringResource(id = R.string.caution), TextStyleType.H5, TextWeight.BOLD),
                Modifier.fillMaxWidth(),
                TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(80.dp))
            ScreenDescription()
            ScreenMainImage()
            // The first try passes true to buildUri. If building or opening that URI throws, the
            // same call is made with false. An exception from the second call is not caught here.
            ComposeTextButton(
                text = stringResource(id = R.string.open_store).uppercase(),
                onClick = {
                    // Fall back to the alternative store link when the first one cannot be opened
                    runCatching {
                        screenNavigator.openUriWithAction(
                            appStoreLinkProvider.buildUri(OurApp(), true)
                        )
                    }.onFailure {
                        screenNavigator.openUriWithAction(
                            appStoreLinkProvider.buildUri(OurApp(), false)
                        )
                    }
                },
            )
        }
    }

    @Composable
    fun ColumnScope.ScreenMainImage() {
        // If the block throws, a Spacer with the same weight fills the space instead, so the
        // button keeps its place at the bottom.
        runCatching {
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(AssetsR.raw.lost_resources))
            // weight(1.0f) gives the animation all the column height left after the heading and
            // description, which pushes the button to the bottom edge.
            LottieAnimation(
                composition,
                Modifier.weight(1.0f),
                iterations = LottieConstants.IterateForever,
            )
        }.onFailure {
            Spacer(modifier = Modifier.weight(1.0f))
        }
    }

    @Composable
    fun ScreenDescription() {
        // The string resource holds HTML markup. toSpanned parses it, and toAnnotatedString keeps
        // its bold parts for Compose.
        val styledText = stringResource(id = R.string.please_download_smart_transfer_from_store)
        ComposeAnnotatedText(
            styledText.toSpanned().toAnnotatedString(),
            MaterialTheme.typography.bodyLarge.copy(color = colorResource(id = R.color.black)),
            Modifier.fillMaxWidth(),
            TextAlign.Center,
        )
    }

    @Composable
    fun Spanned.toAnnotatedString(
        boldStyle: SpanStyle = SpanStyle(fontWeight = FontWeight.Bold)
    ): AnnotatedString {
        val builder = AnnotatedString.Builder()
        // The plain text is appended first and whole, so span offsets read from the Spanned line
        // up exactly with indices in the builder.
        builder.append(toString())
        // Asking for Any returns spans of every type across the whole text. The loop then picks
        // out the bold ones. For example, "<b>Open</b> store" gives the text "Open store" with a
        // bold StyleSpan over 0 to 4, which becomes boldStyle over 0 to 4.
        val spans = getSpans(0, length, Any::class.java)
        // Only bold style spans are carried over
        for (span in spans) {
            val spanStart = getSpanStart(span)
            val spanEnd = getSpanEnd(span)
            if (span is StyleSpan && span.style == Typeface.BOLD) {
                builder.addStyle(boldStyle, spanStart, spanEnd)
            }
        }
        return builder.toAnnotatedString()
    }

    /**
     * The default flags of 0 select HtmlCompat's legacy parsing mode.
     */
    fun String.toSpanned(flags: Int = 0): Spanned = HtmlCompat.fromHtml(this, flags)
    //</editor-fold>
}
