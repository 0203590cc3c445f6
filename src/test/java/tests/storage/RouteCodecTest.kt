package tests.storage

import addfolder.AddFolderNavArgs
import app.route.codec.RouteCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A navigation argument travels in its route as URL-safe base64 of its JSON and reads back whole. */
class RouteCodecTest {
    private val codec = RouteCodec(AddFolderNavArgs.serializer())

    @Test
    fun routeCarriesTheArgumentsAndReadsThemBack() {
        val args = AddFolderNavArgs(resultKey = "explorer_result", foldersList = "DCIM,Pictures/Ünïcode folder,")
        val route = codec.encodeRoute(args)

        assertTrue(route, route.matches(Regex("[A-Za-z0-9_=-]+")))
        assertEquals(args, codec.decodeRoute(route))
    }
}
