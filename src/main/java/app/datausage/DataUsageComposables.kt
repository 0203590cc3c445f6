package app.datausage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.ColumnScope
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.resources3.R
import app.ui.theme2.ThemeDimens

object DataUsageComposables {

    /**
     * Caption chip showing the last-7-days label. Clip comes before background so the fill follows
     * the rounded corners. Padding comes after background so the colored area includes it.
     */
    val contentLambda: @Composable ColumnScope.() -> Unit = {
        val modifier = Modifier.wrapContentSize()
        val dimens = ThemeDimens.getDimens()
        composeText(
            textModel =
            TextModel(
                text = stringResource(R.string.last_7_days),
                typeface = TextStyle.CAPTION
            ),
            modifier =
            modifier.clip(RoundedCornerShape(dimens.cornerRadius))
                .background(colorResource(R.color.blue_opt_20))
                .padding(dimens.horizontalPadding, dimens.verticalPadding)
        )
    }
}
