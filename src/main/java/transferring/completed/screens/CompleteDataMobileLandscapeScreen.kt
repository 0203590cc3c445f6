/*
 * Lays out the landscape completed-data screen inside a full-size box: a padded column holds a
 * bold title, a spacer, and a row. The row's left box holds the description text and a close
 * button, a one-dp divider follows, and the right column holds a lazily built list of the `data`
 * items. User actions reach the caller only through `onEvent`: the close button sends
 * `OnCompletedClicked`, and each item sends `OnItemClicked` with its `dataType` and the
 * composition's `Context`. Click and list lambdas are kept in composer slots and rebuilt only when
 * their inputs report a change. Every node opened with `startReusableNode` must be closed by
 * `endNode` in reverse order.
 */
package transferring.completed.screens

import android.content.Context
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.c_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.ui.iconbutton.Button as ButtonKt
import com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreenEvent
import com.zalrozo.common.ui.dialog.compose.DialogComposeKt
import app.components.data.DataComponentsKt
import app.tutorial2.DividerComponentsKt
import k2.h_2
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import k2.v3_2
import app.compose.layout.m_2
import app.compose.layout.n1_2
import app.compose.layout.p1_2
import app.compose.layout.q1_2
import app.capability2.CompletedDataItem
import androidx.compose.foundation.lazy.LazyListScope as x_2
import app.resources3.StringResourceIds
import app.ui.components4.SpacerComponentsKt
import app.compose.text.ComposeTextKt
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.ui.theme2.ThemeDimens
import app.ui.components3.ExtendedWindowCategory
import app.geometry.e_2
import androidx.compose.ui.unit.dp

/**
 * Stateless holder; the screen composable and its two private helpers keep no fields of their own.
 */
object CompleteDataMobileLandscapeScreen {
  /**
   * Composable entry point, called with an explicit composer and a `changed` bitmask. Each
   * parameter has a three-bit field in that mask: bits 1–2 (mask 6) for `extendedWindowCategory`,
   * mask 48 for `data`, and mask 384 for `onEvent`. Bit 0 forces recomposition.
   */
  @JvmStatic
  fun CompleteDataMobileLandscape(
    extendedWindowCategory: ExtendedWindowCategory,
    data: List<CompletedDataItem>,
    onEvent: (CompletedDataScreenEvent) -> Unit,
    composer: Composer,
    changed: Int,
  ) {
    // The group key 1237058871 is the same key passed to `traceEventStart`, and this group must be
    // closed by `endRestartGroup` below.
    val `$composer` = composer.startRestartGroup(1237058871)
    var `$dirty` = changed
    // The composer is asked about a parameter only when the caller left its field at zero.
    // Example: if the category's ordinal changed, 4 is ORed in; otherwise 2 is.
    if (changed and 6 == 0)
      `$dirty` =
        `$dirty` or (if (`$composer`.changed(extendedWindowCategory.ordinal)) 4 else 2)
    if (changed and 48 == 0)
      // `data` and `onEvent` are compared by instance, not by contents, so a new list holding
      // equal items still counts as changed.
      `$dirty` = `$dirty` or if (`$composer`.changedInstance(data)) 32 else 16
    if (changed and 384 == 0)
      `$dirty` = `$dirty` or if (`$composer`.changedInstance(onEvent)) 256 else 128
    // Masking with 147 keeps bit 0 and the low "unchanged" bit of each parameter. With all three
    // unchanged, `$dirty` is 2|16|128 = 146, which passes the mask untouched, so the body is
    // skipped if the composer is skipping. If only `data` changed, `$dirty` is 2|32|128 = 162, and
    // 162 and 147 = 130, so the layout is rebuilt.
    if (`$dirty` and 147 != 146 || !`$composer`.skipping) {
      // Tracing runs only when isTraceInProgress() is true, and it is closed by the matching O() at the end of
      // this branch.
      if (isTraceInProgress()) traceEventStart(
        1237058871,
        `$dirty`,
        -1,
        "com.zalrozo.beam.clone.presentation.transferring.completed.screens.CompleteDataMobileLandscape (CompleteDataMobileLandscape.kt:41)"
      )
      // This `Context` is captured by the list lambda and travels into every `OnItemClicked`
      // event, so it is also one of that lambda's invalidation inputs.
      val context = `$composer`.consume(AndroidCompositionLocals_androidKt.g()) as Context
      // Shared starting modifier, alignment holder and node companion, reused by every node built
      // below.
      val defaultModifier = androidx.compose.ui.d_2.a_5
      val alignment = e_2.a
      val nodeCompanion = androidx.compose.ui.node.ComposeUiNode.H8

      // Outer box filling the screen
      val outerModifier = g_2.f(defaultModifier, 0.0F, 1, null)
      val outerPolicy = m1.g_2.g(alignment.o(), false)
      val outerKeyHash = h_2.a(`$composer`, 0)
      val outerLocalMap = `$composer`.currentCompositionLocalMap
      val outerMaterialized = c_2.e(`$composer`, outerModifier)
      val outerFactory = nodeCompanion.a()
      // Each node block repeats the same order: open a reusable node, create it while inserting or
      // reuse it otherwise, then apply the policy, the local map, the key hash and the
      // materialized modifier through the updater.
      if (`$composer`.applier == null) h_2.c()
      `$composer`.startReusableNode()
      if (`$composer`.inserting) `$composer`.createNode(outerFactory) else `$composer`.useNode()
      val outerUpdater = v3_2.a(`$composer`)
      v3_2.c(outerUpdater, outerPolicy, nodeCompanion.c())
      v3_2.c(outerUpdater, outerLocalMap, nodeCompanion.e())
      val outerSetKeyHash = nodeCompanion.b()
      if (outerUpdater.y() || outerUpdater.K() != outerKeyHash) {
        outerUpdater.E(outerKeyHash)
        outerUpdater.d(outerKeyHash, outerSetKeyHash)
      }
      v3_2.c(outerUpdater, outerMaterialized, nodeCompanion.d())
      val boxScope = androidx.compose.foundation.layout.c_2.a
      val theme = ThemeDimens.INSTANCE
      val themeStable = ThemeDimens.STABLE

      // Padded column holding the title and the content row
      val columnModifier = f_2.i(defaultModifier, theme.getDimens(`$composer`, themeStable).spacing)
      val arrangement = m1.d_2.a
      val columnPolicy = m_2.a(arrangement.g(), alignment.k(), `$composer`, 0)
      val columnKeyHash = h_2.a(`$composer`, 0)
      val columnLocalMap = `$composer`.currentCompositionLocalMap
      val columnMaterialized = c_2.e(`$composer`, columnModifier)
      val columnFactory = nodeCompanion.a()
      if (`$composer`.applier == null) h_2.c()
      `$composer`.startReusableNode()
      if (`$composer`.inserting) `$composer`.createNode(columnFactory) else `$composer`.useNode()
      val columnUpdater = v3_2.a(`$composer`)
      v3_2.c(columnUpdater, columnPolicy, nodeCompanion.c())
      v3_2.c(columnUpdater, columnLocalMap, nodeCompanion.e())
      val columnSetKeyHash = nodeCompanion.b()
      if (columnUpdater.y() || columnUpdater.K() != columnKeyHash) {
        columnUpdater.E(columnKeyHash)
        columnUpdater.d(columnKeyHash, columnSetKeyHash)
      }
      v3_2.c(columnUpdater, columnMaterialized, nodeCompanion.d())
      // The title text comes from the `optimize_phone` string resource at style H5, bold, with
      // `false` in the slot where the description passes the dark-theme flag.
      val titleModel = TextModel(
        c4.i_2.b(StringResourceIds.optimize_phone, `$composer`, 0),
        TextStyle.H5,
        FontWeightType.BOLD,
        0,
        0,
        0,
        0,
        false,
        0L,
        504,
        null
      )
      val textModelStable = TextModel.STABLE
      ComposeTextKt.Text(titleModel, null, 0, `$composer`, textModelStable, 6)
      // This spacer separates the title from the row beneath it.
      SpacerComponentsKt.Spacer(`$composer`, 0)

      // Row with the description on one side and the item list on the other
      val rowModifier = g_2.f(defaultModifier, 0.0F, 1, null)
      val centerVertically = alignment.i()
      // Children of the row are separated by theme `spacing` and positioned with `alignment.i()`.
      val rowPolicy = n1_2.b(
        arrangement.n(theme.getDimens(`$composer`, themeStable).spacing),
        centerVertically,
        `$composer`,
        48
      )
      val rowKeyHash = h_2.a(`$composer`, 0)
      val rowLocalMap = `$composer`.currentCompositionLocalMap
      val rowMaterialized = c_2.e(`$composer`, rowModifier)
      val rowFactory = nodeCompanion.a()
      if (`$composer`.applier == null) h_2.c()
      `$composer`.startReusableNode()
      if (`$composer`.inserting) `$composer`.createNode(rowFactory) else `$composer`.useNode()
      val rowUpdater = v3_2.a(`$composer`)
      v3_2.c(rowUpdater, rowPolicy, nodeCompanion.c())
      v3_2.c(rowUpdater, rowLocalMap, nodeCompanion.e())
      val rowSetKeyHash = nodeCompanion.b()
      if (rowUpdater.y() || rowUpdater.K() != rowKeyHash) {
        rowUpdater.E(rowKeyHash)
        rowUpdater.d(rowKeyHash, rowSetKeyHash)
      }
      v3_2.c(rowUpdater, rowMaterialized, nodeCompanion.d())
      val rowScope = q1_2.a

      // Left box: description and close button
      val leftModifier = g_2.d(p1_2.c(rowScope, defaultModifier, 1.0F, false, 2, null), 0.0F, 1, null)
      val leftPolicy = m1.g_2.g(alignment.o(), false)
      val leftKeyHash = h_2.a(`$composer`, 0)
      val leftLocalMap = `$composer`.currentCompositionLocalMap
      val leftMaterialized = c_2.e(`$composer`, leftModifier)
      val leftFactory = nodeCompanion.a()
      if (`$composer`.applier == null) h_2.c()
      `$composer`.startReusableNode()
      if (`$composer`.inserting) `$composer`.createNode(leftFactory) else `$composer`.useNode()
      val leftUpdater = v3_2.a(`$composer`)
      v3_2.c(leftUpdater, leftPolicy, nodeCompanion.c())
      v3_2.c(leftUpdater, leftLocalMap, nodeCompanion.e())
      val leftSetKeyHash = nodeCompanion.b()
      if (leftUpdater.y() || leftUpdater.K() != leftKeyHash) {
        leftUpdater.E(leftKeyHash)
        leftUpdater.d(leftKeyHash, leftSetKeyHash)
      }
      v3_2.c(leftUpdater, leftMaterialized, nodeCompanion.d())
      // The description column is placed inside the left box with `alignment.o()`, the same
      // alignment the box uses for its own policy.
      val descriptionModifier = boxScope.b(defaultModifier, alignment.o())
      val descriptionPolicy = m_2.a(arrangement.g(), alignment.k(), `$composer`, 0)
      val descriptionKeyHash = h_2.a(`$composer`, 0)
      val descriptionLocalMap = `$composer`.currentCompositionLocalMap
      val descriptionMaterialized = c_2.e(`$composer`, descriptionModifier)
      val descriptionFactory = nodeCompanion.a()
      if (`$composer`.applier == null) h_2.c()
      `$composer`.startReusableNode()
      if (`$composer`.inserting) `$composer`.createNode(descriptionFactory) else `$composer`.useNode()
      val descriptionUpdater = v3_2.a(`$composer`)
      v3_2.c(descriptionUpdater, descriptionPolicy, nodeCompanion.c())
      v3_2.c(descriptionUpdater, descriptionLocalMap, nodeCompanion.e())
      val descriptionSetKeyHash = nodeCompanion.b()
      if (descriptionUpdater.y() || descriptionUpdater.K() != descriptionKeyHash) {
        descriptionUpdater.E(descriptionKeyHash)
        descriptionUpdater.d(descriptionKeyHash, descriptionSetKeyHash)
      }
      v3_2.c(descriptionUpdater, descriptionMaterialized, nodeCompanion.d())
      // The description passes the result of `DialogComposeKt.isDarkTheme` where the title passes
      // a constant, so its text model follows the current theme.
      ComposeTextKt.Text(
        TextModel(
          c4.i_2.b(StringResourceIds.optimize_phone_description, `$composer`, 0),
          TextStyle.BODY_1,
          FontWeightType.REGULAR,
          0,
          0,
          0,
          0,
          DialogComposeKt.isDarkTheme(`$composer`, 0),
          0L,
          376,
          null
        ),
        null,
        0,
        `$composer`,
        textModelStable,
        6
      )
      // This closes the description column; the close button that follows is a sibling inside the
      // left box.
      `$composer`.endNode()
      // The close button's modifier is sized from theme `buttonWidth`, aligned in the box with
      // `alignment.b()`, and passed theme `spacing` through `f_2.m`.
      val closeModifier = f_2.m(
        boxScope.b(
          g_2.y(defaultModifier, theme.getDimens(`$composer`, themeStable).buttonWidth, 0.0F, 2, null),
          alignment.b()
        ),
        0.0F,
        0.0F,
        0.0F,
        theme.getDimens(`$composer`, themeStable).spacing,
        7,
        null
      )
      val closePadding = f_2.b(
        theme.getDimens(`$composer`, themeStable).buttonHorizontalPadding,
        theme.getDimens(`$composer`, themeStable).buttonVerticalPadding
      )
      val closeText = c4.i_2.b(StringResourceIds.close, `$composer`, 0)
      // The replace group gives the remembered close handler a fixed slot, so `rememberedValue`
      // returns the lambda stored on the previous pass.
      `$composer`.startReplaceGroup(5004770)
      // 0x380 isolates the `onEvent` field. Example: a changed `onEvent` leaves 256 there, so the
      // handler is rebuilt with the new callback.
      val onEventChanged = `$dirty` and 0x380
      val closeInvalid = onEventChanged == 256
      var closeClick = `$composer`.rememberedValue()
      // `Composer.Empty` means nothing is stored yet, so the lambda is always created on the first
      // composition.
      if (closeInvalid || closeClick == Composer.Empty) {
        closeClick = { emitClose(onEvent) }
        `$composer`.updateRememberedValue(closeClick)
      }
      `$composer`.endReplaceGroup()
      ButtonKt.AppButton(
        closeModifier,
        closeText,
        false,
        null,
        null,
        closePadding,
        0,
        0,
        0,
        0,
        null,
        closeClick as Function0<Unit>,
        `$composer`,
        0,
        0,
        2012
      )
      // This closes the left box; the divider and the right column are then added as further row
      // children.
      `$composer`.endNode()
      // The divider sits between the two halves and is built with a 1.dp width argument.
      DividerComponentsKt.Divider(
        g_2.d(g_2.w(defaultModifier, 1.dp), 0.0F, 1, null),
        0L,
        false,
        0.0F,
        `$composer`,
        6,
        14
      )

      // Right column: list of completed items
      val rightModifier = g_2.d(p1_2.c(rowScope, defaultModifier, 1.0F, false, 2, null), 0.0F, 1, null)
      val rightPolicy = m_2.a(arrangement.g(), alignment.k(), `$composer`, 0)
      val rightKeyHash = h_2.a(`$composer`, 0)
      val rightLocalMap = `$composer`.currentCompositionLocalMap
      val rightMaterialized = c_2.e(`$composer`, rightModifier)
      val rightFactory = nodeCompanion.a()
      if (`$composer`.applier == null) h_2.c()
      `$composer`.startReusableNode()
      if (`$composer`.inserting) `$composer`.createNode(rightFactory) else `$composer`.useNode()
      val rightUpdater = v3_2.a(`$composer`)
      v3_2.c(rightUpdater, rightPolicy, nodeCompanion.c())
      v3_2.c(rightUpdater, rightLocalMap, nodeCompanion.e())
      val rightSetKeyHash = nodeCompanion.b()
      if (rightUpdater.y() || rightUpdater.K() != rightKeyHash) {
        rightUpdater.E(rightKeyHash)
        rightUpdater.d(rightKeyHash, rightSetKeyHash)
      }
      v3_2.c(rightUpdater, rightMaterialized, nodeCompanion.d())
      val listModifier = g_2.f(defaultModifier, 0.0F, 1, null)
      // List padding draws on theme `spacing` and `bottomPadding`, and item gaps use theme
      // `itemSpacing`.
      val listPadding = f_2.e(
        0.0F,
        theme.getDimens(`$composer`, themeStable).spacing,
        0.0F,
        theme.getDimens(`$composer`, themeStable).bottomPadding,
        5,
        null
      )
      val listArrangement = arrangement.n(theme.getDimens(`$composer`, themeStable).itemSpacing)
      `$composer`.startReplaceGroup(-1224400529)
      // `(\$dirty and 14) == 4` reads the category's field. Example: an ordinal change stores 4,
      // marking the items stale even when the list instance is the same.
      val itemsInvalid = `$composer`.changedInstance(data) or ((`$dirty` and 14) == 4)
      // The list content closes over `data`, the category, `onEvent` and `context`, so a change in
      // any of the four rebuilds it.
      val contentInvalid = itemsInvalid or (onEventChanged == 256) or `$composer`.changedInstance(context)
      var listContent = `$composer`.rememberedValue()
      if (contentInvalid || listContent == Composer.Empty) {
        // The stored lambda only forwards to `buildItems`. All per-item work happens when the list
        // runs it with its scope.
        listContent = { lazyListScope: x_2 ->
          buildItems(data, extendedWindowCategory, onEvent, context, lazyListScope)
        }
        `$composer`.updateRememberedValue(listContent)
      }
      `$composer`.endReplaceGroup()
      o1.b_2.a(
        listModifier,
        null,
        listPadding,
        false,
        listArrangement,
        null,
        null,
        false,
        null,
        listContent as Function1<x_2, Unit>,
        `$composer`,
        6,
        490
      )
      // These four calls close the right column, the row, the padded column and the outer box, in
      // that order, matching the earlier starts.
      `$composer`.endNode()
      `$composer`.endNode()
      `$composer`.endNode()
      `$composer`.endNode()
      if (isTraceInProgress()) traceEventEnd()
    } else {
      // When skipping, the previous output is kept unchanged.
      `$composer`.skipToGroupEnd()
    }
    val endRestartGroup = `$composer`.endRestartGroup()
    // The restart lambda calls this function again with the original arguments. `changed or 1`
    // sets bit 0, so `$dirty` and 147 cannot equal 146 and the rerun is not skipped.
    if (endRestartGroup != null) endRestartGroup.a { restartComposer: Composer, _: Int ->
      CompleteDataMobileLandscape(
        extendedWindowCategory,
        data,
        onEvent,
        restartComposer,
        updateChangedFlags(changed or 1)
      )
      Unit
    }
  }

  /**
   * The close button reports completion through `OnCompletedClicked`, since no separate close
   * event is sent.
   */
  private fun emitClose(onEvent: (CompletedDataScreenEvent) -> Unit) {
    onEvent(CompletedDataScreenEvent.OnCompletedClicked)
  }

  /**
   * Registers `data.size` entries with a null key, a content-type lambda and a per-index content
   * lambda; with an empty list the count passed is 0.
   */
  private fun buildItems(
    data: List<CompletedDataItem>,
    extendedWindowCategory: ExtendedWindowCategory,
    onEvent: (CompletedDataScreenEvent) -> Unit,
    context: Context,
    `$this$LazyColumn`: x_2,
  ) {
    // Returns null for any item, so every entry reports the same content type.
    val contentType: (CompletedDataItem) -> Any? = { null }
    `$this$LazyColumn`.d(
      data.size,
      null,
      { index: Int -> contentType(data[index]) },
      s2.d_2.c(-632812321, true, { itemScope: androidx.compose.foundation.lazy.LazyItemScope, index: Int, itemComposer: Composer, itemChanged: Int ->
        var itemDirty = itemChanged
        // The item flags use the same layout as the screen's: mask 6 for `itemScope` and mask 48
        // for `index`, with 4 or 32 meaning changed.
        if (itemChanged and 6 == 0)
          itemDirty = (if (itemComposer.r(itemScope)) 4 else 2) or itemChanged
        if (itemChanged and 48 == 0)
          itemDirty = itemDirty or if (itemComposer.v(index)) 32 else 16
        // The same 147 against 146 test as the screen's; when `e` returns false, `n()` runs
        // instead of the body.
        if (itemComposer.e(itemDirty and 147 != 146, itemDirty and 1)) {
          if (isTraceInProgress()) traceEventStart(
            -632812321,
            itemDirty,
            -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
          )
          // `index` is looked up in `data` as captured when the list lambda was built, which is
          // why a new list instance forces that lambda to be rebuilt.
          val item = data[index]
          itemComposer.s(-891540413)
          val category: ExtendedWindowCategory = extendedWindowCategory
          itemComposer.s(-1746271574)
          // The item's click handler is stale when the callback, the item or the `Context` differs
          // from what was stored.
          val clickInvalid = itemComposer.r(onEvent) or itemComposer.M(item) or itemComposer.M(context)
          var itemClick = itemComposer.K()
          if (clickInvalid || itemClick == Composer.Empty) {
            // Each click sends only the item's `dataType` plus the captured `Context`, not the
            // whole item.
            itemClick = { onEvent(CompletedDataScreenEvent.OnItemClicked(item.dataType, context)) }
            itemComposer.E(itemClick)
          }
          itemComposer.p()
          // Each row gets the screen's category, its own item and its own click handler.
          DataComponentsKt.optimizePhoneComponent(
            null,
            category,
            item,
            itemClick as Function0<Unit>,
            itemComposer,
            0,
            1
          )
          itemComposer.p()
          if (isTraceInProgress()) traceEventEnd()
        } else {
          itemComposer.n()
        }
      })
    )
  }
}
