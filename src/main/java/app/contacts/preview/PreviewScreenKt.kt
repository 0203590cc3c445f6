package app.contacts.preview

import android.graphics.Bitmap
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import text.TextStyleType
import app.compose.text.composeText
import com.brabedor.module.contactcleanupcore.models.Contact
import contacts.ContactType
import contacts.colorFor
import calls.latestDateFor
import appinfo.AppDisplayInfo
import app.ui.theme2.ThemeDimens
import resources.R
import components.WindowCategory
import components.WindowSize
import app.ui.components3.isCompactWidth
import app.ui.components3.extraSmallSpacer
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.tutorial2.PrimaryButton as primaryButton
import app.tutorial2.BackIcon as backButton
import app.image.transform.loadImagePainterContent
import kotlin.text.first

/**
 * Full contact card screen: a top bar with back navigation, a layout chosen by window category,
 * and an Edit button pinned below the scrolling content.
 */
@Composable
fun PreviewScreen(
    windowSize: WindowSize,
    contact: Contact,
    callLogs: List<Any> = emptyList(),
    appsInfoList: List<AppDisplayInfo> = emptyList(),
    onNavigateUp: () -> Unit,
    onEditClick: () -> Unit
) {
    val windowCategory = windowSize.category
    Column(
        modifier = Modifier.fillMaxSize()
            .pointerInput(Unit, remember { NoOpPointerHandler.instance })
            .background(colorResource(R.color.color_light_off_white)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Row(
            modifier = Modifier.fillMaxWidth().padding(ThemeDimens.dimens().medium),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens().medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            backButton(onClick = onNavigateUp)

            composeText(
                TextModel(
                    stringResource(R.string.contact_card),
                    typeface = TextStyleType.H6, style = FontWeightType.BOLD
                ),
                modifier = Modifier.weight(1f)
            )
        }
        // The weight makes this area take all height left between the top bar and the Edit button,
        // so both stay on screen however long the details are.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f)
        ) {
            when (windowCategory) {
                WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> {

                    PortraitView(windowCategory, contact, callLogs, appsInfoList)
                }

                WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> {
                    LandscapeView(windowCategory, contact, callLogs, appsInfoList)
                }
            }
        }
        smallSpacer()
        primaryButton(
            modifier = Modifier.widthIn(min = ThemeDimens.dimens().buttonMinWidth),
            text = stringResource(R.string.edit),
            contentPadding = PaddingValues(
                horizontal = ThemeDimens.dimens().medium,
                vertical = ThemeDimens.dimens().buttonVerticalPadding
            ),
            onClick = { onEditClick() })
        mediumSpacer()

    }
}

@Composable
fun PortraitView(windowCategory: WindowCategory,
                 contact: Contact,
                 callLogs: List<Any>,
                 appsInfoList: List<AppDisplayInfo>) {

    Column(

        modifier = Modifier.padding(
            horizontal = ThemeDimens.dimens().edgePadding,
            vertical = ThemeDimens.dimens().small
        ).fillMaxSize()
            .verticalScroll(rememberScrollState()), // Enable scrolling
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens().sectionSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        HeaderView(contact)
        // When the contact has no details, only the header is shown and no empty cards are drawn.
        if(!contact.isContactDetailsMissing())  {
            extraSmallSpacer()
            OtherDetails(windowCategory,contact, callLogs, appsInfoList)

        }
    }
}

@Composable
fun LandscapeView(windowCategory: WindowCategory,
                  contact: Contact,
                  callLogs: List<Any>,
                  appsInfoList: List<AppDisplayInfo>) {
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dimens().edgePadding)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header and details sit side by side with equal weights. Only the details column scrolls,
        // so the header stays centred in its half.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                HeaderView(contact)
            }
            if(!contact.isContactDetailsMissing())  {
                Column(
                    modifier = Modifier.weight(1f).wrapContentHeight()
                        .verticalScroll(rememberScrollState()), // Enable scrolling
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    extraSmallSpacer()
                    OtherDetails(windowCategory,contact, callLogs, appsInfoList)
                    extraSmallSpacer()
                }
            }
        }
    }
}


@Composable
fun OtherDetails(windowCategory: WindowCategory,
                 contact: Contact,
                 callLogs: List<Any>,
                 appsInfoList: List<AppDisplayInfo>) {
    // On compact widths the cards take 80% of the width. Otherwise they fill the column.
    Column(
        modifier = Modifier.fillMaxWidth(if (isCompactWidth(windowCategory)) 0.8f else 1f)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens().sectionSpacing),
        horizontalAlignment = Alignment.CenterHorizontally

        ) {
        // Each card is emitted only when its list is non-empty, so an empty section leaves no
        // title or spacing behind.
        if (contact.phoneNumbers.isNotEmpty()) {
            ContactInfoCard(R.string.contact_info) {
                // The colour comes from the item's position in the list, so reordering the entries
                // changes the colour each one gets.
                contact.phoneNumbers.forEachIndexed { index, item ->
                    CardInfoItem(
                        R.drawable.ic_cc_phone,
                        colorFor(index, ContactType.PHONE),
                        item.value.toString(), item.label.toString(),
                        latestDateFor(callLogs, item.normalized)
                    )
                }
            }
        }

        if (contact.emails.isNotEmpty()) {

            ContactInfoCard(R.string.email) {
                contact.emails.forEachIndexed { index, item ->
                    CardInfoItem(
                        R.drawable.ic_cc_email,
                        colorFor(index, ContactType.EMAIL),
                        item.value, item.label.toString()
                    )
                }
            }

        }
        if (contact.addresses.isNotEmpty()) {
            ContactInfoCard(R.string.address) {
                contact.addresses.forEachIndexed { index, item ->
                    CardInfoItem(
                        R.drawable.ic_cc_address,
                        colorFor(index, ContactType.ADDRESS),
                        item.value.toString(), item.label.toString()
                    )
                }
            }
        }
        if(appsInfoList.isNotEmpty()){
            ContactInfoCard(R.string.connected_apps) {
                appsInfoList.forEach { item ->
                    AppInfoItem(item.appIcon, item.phoneNumbers.joinToString(), item.appName)
                }
            }
        }

    }
}

/**
 * This is a ColumnScope extension that emits its avatar, name and caption rows straight into the
 * caller's column, so that column's spacing and alignment apply to each of them.
 */
@Composable
fun ColumnScope.HeaderView(contact: Contact) {
    Box(modifier = Modifier.size(ThemeDimens.dimens().avatarSize).clip(CircleShape)
        .background(colorResource(R.color.green_opt_30)),
        contentAlignment = Alignment.Center) {
        if (contact.photoUri != null) {
            // The non-null assertion relies on photoUri not changing since the check above.
            loadImagePainterContent( contact.photoUri!!,
                modifier = Modifier.fillMaxSize()
                    .clip(CircleShape),
                contentScale = ContentScale.Crop ,)

        } else if (contact.name.isNotEmpty()) {
            // Only the first character is shown, for example "Alice" gives "A". The isNotEmpty
            // check guards first(), which throws on an empty string.
            val initials = contact.name.first().toString()
            composeText(textModel = TextModel(
                initials,
                typeface = TextStyleType.H4, style = FontWeightType.BOLD,
                color = R.color.black
            ))
        }
    }
    extraSmallSpacer(true)
    if (contact.name.isNotEmpty()) {
        composeText(textModel = TextModel(
            contact.name,
            typeface = TextStyleType.H5, style = FontWeightType.BOLD,
        ), modifier = Modifier
        )
    }
    if (!contact.birthDate.isNullOrEmpty()) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens().labelSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            composeText(textModel = TextModel(
                stringResource(R.string.birthday),
                typeface = TextStyleType.CAPTION, style = FontWeightType.REGULAR,
                color = R.color.color_gray
            ), modifier = Modifier.wrapContentWidth()
            )

            composeText(textModel = TextModel(
                contact.birthDate.toString(),
                typeface = TextStyleType.CAPTION, style = FontWeightType.BOLD,
                color = R.color.color_gray
            ), modifier = Modifier.wrapContentWidth()
            )
        }
    }

    if (!contact.designation.isNullOrEmpty()) {
        composeText(textModel = TextModel(
            contact.designation.toString(),
            typeface = TextStyleType.CAPTION, style = FontWeightType.REGULAR,
            color = R.color.color_gray
        ), modifier = Modifier.wrapContentWidth()
        )
    }
}

/**
 * Rounded white card with a title above caller-supplied rows. The shadow comes before clip so it
 * is drawn outside the rounded shape and not cut off. The padding comes last, so it is inner
 * spacing inside the white background.
 */
@Composable
fun ContactInfoCard(@StringRes titleRes: Int, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .shadow(
                elevation = dimensionResource(R.dimen.dp_16),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20)),
                spotColor = colorResource(R.color.blue),
                ambientColor = colorResource(R.color.blue)
            )
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
            .background(colorResource(R.color.white))
            .padding(
                horizontal = ThemeDimens.dimens().edgePadding,
                vertical = ThemeDimens.dimens().edgePadding
            ),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens().small)
    ) {
        composeText(
            TextModel(
                stringResource(titleRes),
                typeface = TextStyleType.CAPTION, style = FontWeightType.BOLD,
            )
        )
        extraSmallSpacer()
        content()
    }
}

/**
 * One detail row: a tinted circular icon, the value, and below it the label with an optional
 * last-call text on the right.
 */
@Composable
fun CardInfoItem(
    icon: Int, backgroundColor: Int, value: String, label: String,
    lastCall: String? = null ) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens().medium),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.size(ThemeDimens.dimens().cardIconSize).clip(CircleShape)
                .background(colorResource(backgroundColor))
                .padding(ThemeDimens.dimens().small),
            contentAlignment = Alignment.Center
        ) {
            loadImagePainterContent(icon, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Inside ,)
        }
        Column(
            modifier = Modifier.weight(1f).wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens().small)
        ) {
            composeText(TextModel(value, typeface = TextStyleType.BODY_2, style = FontWeightType.SEMI_BOLD,
                color = R.color.black))
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                composeText(
                    TextModel(label, typeface = TextStyleType.CAPTION,
                        style = FontWeightType.REGULAR,
                        color = R.color.color_gray)
                )
                if (lastCall != null) {
                    composeText(
                        TextModel(stringResource(R.string.last_call, lastCall),
                            typeface = TextStyleType.CAPTION,
                            style = FontWeightType.REGULAR,
                            color = R.color.color_gray))

                }
            }
        }
    }
}

/**
 * Row for a connected app. The value shows the app's phone numbers and the label shows the app
 * name.
 */
@Composable
fun AppInfoItem(bitmap: Bitmap?,
                value: String,label: String,lastCall: String? = null) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens().medium),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.size(ThemeDimens.dimens().appIconSize).clip(CircleShape)
                .padding(ThemeDimens.dimens().small),
            contentAlignment = Alignment.Center
        ) {
            // With no bitmap, the box keeps its size and stays empty, so the text column lines up
            // with rows that do have an icon.
            if (bitmap != null) {
                    loadImagePainterContent(bitmap,
                    modifier =  Modifier.fillMaxSize(), contentScale = ContentScale.Inside
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f).wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens().small)
        ) {
            composeText(TextModel(value, typeface = TextStyleType.BODY_2, style = FontWeightType.SEMI_BOLD,
                color = R.color.black))
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                composeText(
                    TextModel(label, typeface = TextStyleType.CAPTION,
                        style = FontWeightType.REGULAR,
                        color = R.color.color_gray)
                )
                if (lastCall != null) {
                    composeText(
                        TextModel(stringResource(R.string.last_call, lastCall),
                            typeface = TextStyleType.CAPTION,
                            style = FontWeightType.REGULAR,
                            color = R.color.color_gray))

                }
            }
        }
    }
}
