package app.game.clutter;

import app.destinations.ConsentScreenDestination;
import app.destinations.HomeScreenDestination;
import app.destinations.MessagesListPreviewDestination;
import app.destinations.MessagesScreenDestination;
import app.destinations.PermissionScreenDestination;
import app.destinations.PopupScreenDestination;
import app.destinations.SubscriptionScreenDestination;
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
        melnoLiaWorld = new NavGraph("clutter_fly", homeScreenDestination, CollectionsKt.listOf(new DestinationSpec<?>[]{homeScreenDestination, MessagesScreenDestination.INSTANCE, MessagesListPreviewDestination.INSTANCE, SubscriptionScreenDestination.INSTANCE, PopupScreenDestination.INSTANCE, ConsentScreenDestination.INSTANCE, PermissionScreenDestination.INSTANCE}), CollectionsKt.emptyList());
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
