package tests.storage

import addfolder.AddFolderNavArgs
import android.net.Uri
import android.os.Bundle
import app.destinations.AddFolderScreenDestination
import app.navargs.SerializedNavType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new-folder sheet opens from its route: the opener's result key and folder list come back whole once the route's argument sits in the entry's bundle. */
@RunWith(RobolectricTestRunner::class)
class AddFolderRouteTest {
    @Test
    fun theRouteCarriesTheResultKeyAndTheFolders() {
        val args = AddFolderNavArgs(resultKey = "explorer_new_folder", foldersList = "Camera,Screenshots")
        val route = AddFolderScreenDestination.createRoute(args).label
        val navType = AddFolderScreenDestination.arguments.single().argument.type as SerializedNavType

        val bundle = Bundle()
        navType.put(bundle, "addFolderNavArgs", navType.parseValue(Uri.decode(route.substringAfter("add_folder_screen/"))))
        val restored = AddFolderScreenDestination.restore(bundle).addFolderNavArgs

        assertEquals(args, restored)
        assertEquals(listOf("Camera", "Screenshots"), restored.splitFolders())
    }
}
