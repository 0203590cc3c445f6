/*
 * Renders one lazy grid item as a single layout node that holds a folder cell for each entry in
 * folders. The node is started, given rowMeasurePolicy, the composition local map, the node hash
 * and the modifier, then every entry is composed inside it before endNode closes it. For each
 * entry the window category picks folderItemSml, folderItemLml or nothing, and each cell gets a
 * remembered click lambda that sends OnFolderClick through onSelect. Trace events bracket the work
 * only while tracing is active.
 */
package app.grid3

import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.c_2
import androidx.compose.ui.d_2
import app.media7.FoldersData
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import k2.v3_2
import app.compose.layout.n1_2
import app.compose.layout.p1_2
import app.compose.layout.q1_2
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import app.geometry.e_2
import androidx.compose.ui.unit.dp

class MediaItemListContent(
    val folders: List<FoldersData>,
    val windowSize: WindowSize,
    val onSelect: (MediaListAction) -> Unit,
) : (LazyGridItemScope, Composer, Int) -> Unit {

    override fun invoke(item: LazyGridItemScope, composer: Composer, flags: Int) {
        renderItem(item, composer, flags)
    }

    fun renderItem(item: LazyGridItemScope, composer: Composer, flags: Int) {
        // 0x11 masks bits 0 and 4. A result of 16 means bit 4 is set and bit 0 is clear; together
        // with composer.skipping this skips the whole row.
        if ((flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            // Returning here, before traceEventStart, means the later traceEventEnd is not reached
            // either, so start and end stay paired.
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -782881091,
                flags,
                -1,
                "com.zalrozo.beam.melnolia.presentation.media_list.screens.mobile.ShowMediaListLML.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MediaListLMLScreen.kt:201)",
            )
        }
        val rowModifier = f_2.k(g_2.h(d_2.a_5, 0.0f, 1, null), 0.0f, 2.5F.dp, 1, null)
        // This 8.dp value goes into n1_2.b below, together with e_2.a.l(), to build the row's
        // measure policy.
        val measureSpacing2 = m1.d_2.a.n(8f.dp)
        val folderItems = folders
        val rowMeasurePolicy = n1_2.b(measureSpacing2, e_2.a.l(), composer, 6)
        // nodeHash is read before the node starts and is later compared with appliedComposer.K()
        // to decide whether it must be written.
        val nodeHash = k2.h_2.a(composer, 0)
        val localMap = composer.currentCompositionLocalMap
        val modifiedModifier = c_2.e(composer, rowModifier)
        val nodeConstructor = androidx.compose.ui.node.ComposeUiNode.H8
        val flatFactory = nodeConstructor.a()
        // k2.h_2.c() runs only when composer.applier returns null, before the node is started.
        if (composer.applier == null) {
            k2.h_2.c()
        }
        // startReusableNode must be matched by the endNode after the loop, and every group opened
        // in between has to close first.
        composer.startReusableNode()
        // composer.inserting decides between building the node with flatFactory and calling
        // composer.useNode().
        if (composer.inserting) {
            composer.createNode(flatFactory)
        } else {
            composer.useNode()
        }
        // The measure policy and local map are applied first, then the hash, then the modifier;
        // each v3_2.c call pairs a value with an object taken from nodeConstructor.
        val appliedComposer = v3_2.a(composer)
        v3_2.c(appliedComposer, rowMeasurePolicy, nodeConstructor.c())
        v3_2.c(appliedComposer, localMap, nodeConstructor.e())
        val hashApply = nodeConstructor.b()
        // The hash is written only when y() is true or the stored K() value differs from nodeHash,
        // so an unchanged hash causes no update.
        if (appliedComposer.y() || appliedComposer.K() != nodeHash) {
            appliedComposer.E(nodeHash)
            appliedComposer.d(nodeHash, hashApply)
        }
        v3_2.c(appliedComposer, modifiedModifier, nodeConstructor.d())
        val columnScopeInstance = q1_2.a
        composer.startReplaceGroup(1528729169)
        for (entry in folderItems) {
            // The folder item layout is picked per entry from the current window category
            val extendedCategory = windowSize.getExtendedCategory()
            when (extendedCategory) {
                ExtendedWindowCategory.SM_LANDSCAPE -> {
                    // Each branch opens a group under its own key, so a switch of category between
                    // compositions replaces the branch's slots instead of reusing them.
                    composer.startReplaceGroup(773417205)
                    val slotModifier = p1_2.c(columnScopeInstance, d_2.a_5, 1.0F, false, 2, null)
                    val entryName = entry.name()
                    val entryThumb = entry.thumbnail()
                    composer.startReplaceGroup(-1633490746)
                    // The click lambda is rebuilt and stored only when either r() check returns
                    // true or the slot holds Composer.Empty. Otherwise the stored lambda is reused.
                    val selectionFlag = composer.changed(onSelect) or composer.changed(entry)
                    var rememberedAction = composer.rememberedValue()
                    if (selectionFlag || rememberedAction == Composer.Empty) {
                        // The lambda captures both onSelect and entry, and both were passed to
                        // changed() above, so a new callback or entry forces a fresh lambda.
                        rememberedAction = { onItemSelected(onSelect, entry) }
                        composer.updateRememberedValue(rememberedAction)
                    }
                    val actionLambda = rememberedAction as () -> Unit
                    composer.endReplaceGroup()
                    // Example: with three entries under SM_LANDSCAPE, three folderItemSml cells
                    // are emitted into the same node, each inside its own 773417205 group.
                    folderItemSml(slotModifier, entryName, entryThumb, actionLambda, composer, 0)
                    composer.endReplaceGroup()
                }
                ExtendedWindowCategory.LM_LANDSCAPE -> {
                    composer.startReplaceGroup(774012405)
                    val slotModifierLml = p1_2.c(columnScopeInstance, d_2.a_5, 1.0F, false, 2, null)
                    val entryNameLml = entry.name()
                    val entryThumbLml = entry.thumbnail()
                    composer.startReplaceGroup(-1633490746)
                    val selectionFlagLml = composer.changed(onSelect) or composer.changed(entry)
                    var rememberedActionLml = composer.rememberedValue()
                    // Same remember rule as the SM_LANDSCAPE branch; the inner key -1633490746 is
                    // shared, but the outer 774012405 group keeps the two branches' slots apart.
                    if (selectionFlagLml || rememberedActionLml == Composer.Empty) {
                        rememberedActionLml = { onItemSelectedLm(onSelect, entry) }
                        composer.updateRememberedValue(rememberedActionLml)
                    }
                    val actionLambdaLml = rememberedActionLml as () -> Unit
                    composer.endReplaceGroup()
                    folderItemLml(slotModifierLml, entryNameLml, entryThumbLml, actionLambdaLml, composer, 0)
                    composer.endReplaceGroup()
                }
                else -> {
                    // Any other category still opens and closes an empty group, so there is one
                    // group per entry, but no cell is drawn; two such entries leave an empty row
                    // node.
                    composer.startReplaceGroup(-1083392827)
                    composer.endReplaceGroup()
                }
            }
        }
        composer.endReplaceGroup()
        // endNode closes the node begun by startReusableNode and runs only after the loop's group
        // has been closed.
        composer.endNode()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Both onItemSelected and onItemSelectedLm send the same OnFolderClick(entry); the two
     * branches differ only in which cell composable draws the entry.
     */
    fun onItemSelected(
        onSelectCallback: (MediaListAction) -> Unit,
        entry: FoldersData,
    ) {
        onSelectCallback(MediaListAction.OnFolderClick(entry))
    }

    fun onItemSelectedLm(
        onSelectCallback: (MediaListAction) -> Unit,
        entry: FoldersData,
    ) {
        onSelectCallback(MediaListAction.OnFolderClick(entry))
    }
}
