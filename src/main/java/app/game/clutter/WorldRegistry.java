package app.game.clutter;

import app.destinations.AddFolderScreenDestination;
import app.destinations.AllMediaListPreviewDestination;
import app.destinations.AllMediaScreenDestination;
import app.destinations.AudiosMediaListPreviewDestination;
import app.destinations.ConsentScreenDestination;
import app.destinations.FileExplorerScreenDestination;
import app.destinations.FileInformationDialogDestination;
import app.destinations.HomeScreenDestination;
import app.destinations.LockScreenDestination;
import app.destinations.LockedListPreviewDestination;
import app.destinations.MediaGroupScreenDestination;
import app.destinations.MediaGroupsPreviewDestination;
import app.destinations.MediaInformationDialogDestination;
import app.destinations.MediaListPreviewDestination;
import app.destinations.MediaListScreenDestination;
import app.destinations.MessagesListPreviewDestination;
import app.destinations.MessagesScreenDestination;
import app.destinations.OtherMediaScreenDestination;
import app.destinations.PermissionScreenDestination;
import app.destinations.PopupScreenDestination;
import app.destinations.SpecificMediaGroupScreenDestination;
import app.destinations.SubscriptionScreenDestination;
import app.destinations.TrashListPreviewDestination;
import app.destinations.TrashMediaListScreenDestination;
import com.ramcosta.composedestinations.spec.DestinationSpec;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Navigation graphs: the "clutter_fly" graph and the "root" graph that contains it.
 */

public final class WorldRegistry {

    /**
     * INSTANCE comes first in static order, so it exists before the graphs below are built.
     */
    public static final WorldRegistry INSTANCE = new WorldRegistry();
    public static final NavGraph melnoLiaWorld;
    public static final int maxDepth;
    public static final NavGraph rootWorld;

    static {
        // Home is both the start destination and the first entry in the destination list.
        HomeScreenDestination homeScreenDestination = HomeScreenDestination.INSTANCE;
        // clutter_fly nests no graph; the root graph below passes its nested list explicitly.
        melnoLiaWorld = new NavGraph("clutter_fly", homeScreenDestination, CollectionsKt.listOf(new DestinationSpec<?>[]{homeScreenDestination, MessagesScreenDestination.INSTANCE, MessagesListPreviewDestination.INSTANCE, LockScreenDestination.INSTANCE, LockedListPreviewDestination.INSTANCE, TrashMediaListScreenDestination.INSTANCE, TrashListPreviewDestination.INSTANCE, OtherMediaScreenDestination.INSTANCE, AllMediaListPreviewDestination.INSTANCE, AudiosMediaListPreviewDestination.INSTANCE, AllMediaScreenDestination.INSTANCE, SubscriptionScreenDestination.INSTANCE, FileExplorerScreenDestination.INSTANCE, AddFolderScreenDestination.INSTANCE, FileInformationDialogDestination.INSTANCE, MediaInformationDialogDestination.INSTANCE, MediaGroupScreenDestination.INSTANCE, SpecificMediaGroupScreenDestination.INSTANCE, PopupScreenDestination.INSTANCE, ConsentScreenDestination.INSTANCE, PermissionScreenDestination.INSTANCE, MediaListPreviewDestination.INSTANCE, MediaGroupsPreviewDestination.INSTANCE, MediaListScreenDestination.INSTANCE}), CollectionsKt.emptyList());
        List emptyList = CollectionsKt.emptyList();
        // This graph must be built before rootWorld, which nests it and starts at it.
        List listOf = CollectionsKt.listOf(melnoLiaWorld);
        // The root has no destinations of its own and clutter_fly is its only nested graph.
        rootWorld = new NavGraph("root", melnoLiaWorld, emptyList, listOf);
        // Fixed at 8 and not computed from the graphs, which nest only two levels here.
        maxDepth = 8;
    }

    public final NavGraph getMelnoLiaWorld() {
        return melnoLiaWorld;
    }
}
