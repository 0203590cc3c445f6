package tests.backend

import app.filedownload.DownloaderImpl
import com.common.engine.downloader.network.DownloadService
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import retrofit2.Response
import java.io.IOException

/** The remote transfer's file download, resumed from a part already on the phone. */
class ResumableDownloadTest {

    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun aServerThatIgnoresTheRangeSendsTheWholeFileWhichReplacesThePart() {
        val file = dir.newFile("clip.mp4").apply { writeText("0123") }
        val asked = mutableListOf<Map<String, String>>()
        val service = object : DownloadService {
            override suspend fun getUrl(url: String, headers: Map<String, String>): Response<ResponseBody> {
                asked += headers.toMap()
                return Response.success("0123456789".toResponseBody())
            }
        }
        runBlocking { DownloaderImpl(service).download("http://localhost/", file, "clip", "", emptyMap()) { _, _, _ -> } }
        assertEquals("bytes=4-", asked.single()["Range"])
        assertEquals("0123456789", file.readText())
    }

    @Test
    fun aFileWhoseBytesDoNotMatchTheChecksumFailsTheDownload() {
        val file = dir.newFile("clip.mp4")
        val service = object : DownloadService {
            override suspend fun getUrl(url: String, headers: Map<String, String>): Response<ResponseBody> =
                Response.success("tampered".toResponseBody())
        }
        // 781e5e245d69b566979b86e28d23f2c7 is the MD5 of "0123456789", the file the server should have sent
        assertThrows(IOException::class.java) {
            runBlocking { DownloaderImpl(service).download("http://localhost/", file, "clip", "781e5e245d69b566979b86e28d23f2c7", emptyMap()) { _, _, _ -> } }
        }
    }
}
