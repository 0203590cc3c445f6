package tests.transfer

import app.capability.Capability
import app.files2.FileGroup
import app.font.interBold
import app.trial.mapTrials
import app.transfer.model.FileInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/** The file groups of a transfer as the sections of a grid with headers. */
class FileGroupMapperTest {

    private fun file(name: String) = FileInfo(name = name, path = "/sdcard/$name", size = 1, capability = Capability.FILES)

    @Test
    fun `each file group becomes one section headed by its type in bold, in the groups' order`() {
        val photos = listOf(file("a.jpg"), file("b.jpg"))
        val songs = listOf(file("c.mp3"))

        val sections = listOf(FileGroup(7, photos), FileGroup(3, songs)).mapTrials()

        assertEquals(listOf(7, 3), sections.map { it.header.id })
        assertEquals(listOf(interBold, interBold), sections.map { it.header.fontFamily })
        assertEquals(listOf(photos, songs), sections.map { it.rows })
    }
}
