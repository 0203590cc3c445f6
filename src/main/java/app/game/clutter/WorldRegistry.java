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
import app.destinations.JalneRoPreviewDestination;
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
import app.destinations.TransferDataSource;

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
        // Mask 8 is bit 3, which leaves the fourth constructor argument at its default. That
        // argument is the nested-graph list, which the root graph passes explicitly.
        melnoLiaWorld = new NavGraph("clutter_fly", homeScreenDestination, CollectionsKt.listOf(new TransferDataSource[]{homeScreenDestination, MessagesScreenDestination.instance, MessagesListPreviewDestination.instance, LockScreenDestination.instance, LockedListPreviewDestination.instance, TrashMediaListScreenDestination.instance, TrashListPreviewDestination.INSTANCE, OtherMediaScreenDestination.instance, AllMediaListPreviewDestination.INSTANCE, AudiosMediaListPreviewDestination.INSTANCE, AllMediaScreenDestination.INSTANCE, SubscriptionScreenDestination.INSTANCE, FileExplorerScreenDestination.instance, AddFolderScreenDestination.instance, FileInformationDialogDestination.INSTANCE, MediaInformationDialogDestination.INSTANCE, MediaGroupScreenDestination.INSTANCE, SpecificMediaGroupScreenDestination.instance, PopupScreenDestination.INSTANCE, ConsentScreenDestination.instance, PermissionScreenDestination.INSTANCE, MediaListPreviewDestination.instance, JalneRoPreviewDestination.INSTANCE, MediaListScreenDestination.INSTANCE}), null, 8, null);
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
