// Stand-in for the app's backend (the *.example hosts), which can't be had here: a small HTTP
// server on loopback that serves the endpoints the app's client calls and keeps what it is sent.
// Start it, then point the client at it with the setting backend.url (see BackendRedirect):
//   val server = ReplacementBackend().start(); System.setProperty(BackendRedirect.SETTING, server.url)
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class ReplacementBackend {

    /** One request as the server received it. */
    data class Received(
        val method: String,
        val host: String?,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
    ) {
        /** The form fields of a url-encoded body. */
        val form: Map<String, String> get() = parseForm(body)
    }

    /** Everything the server was sent, oldest first. */
    val received = CopyOnWriteArrayList<Received>()

    /** The configuration document served to the app (JSON, in the backend's field names). */
    @Volatile
    var configuration: String = """{"ad_limitations":{"action":3,"cache_ad":true,"time":60},""" +
        """"mediation":{"default":{"banner":null,"rewarded":null,"static_interstitial":null,"native":null}},""" +
        """"notifications":{"intervalMultiplier":1.0},"flags":{"others":{}},"country":{"code":"US","tier":"1"}}"""

    /** The desktop relay: pairing by activation code, channels and messages. */
    val desktopRelay = DesktopRelay()

    /** The web pages served by content type (privacy, terms, faq, ...). */
    val webContent = mutableMapOf<String, String>()

    private var server: HttpServer? = null

    val url: String get() = "http://localhost:${server!!.address.port}"

    fun start(): ReplacementBackend {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val request = Received(
            method = exchange.requestMethod,
            host = exchange.requestHeaders.getFirst("X-Backend-Host"),
            path = exchange.requestURI.path,
            query = parseForm(exchange.requestURI.rawQuery.orEmpty()),
            headers = exchange.requestHeaders.mapValues { it.value.joinToString(",") },
            body = exchange.requestBody.readBytes().toString(Charsets.UTF_8),
        )
        received += request
        if (request.path.startsWith("/speedtest/random")) {
            // The speed test's download: a blank image of a fixed size, whatever size is asked for.
            exchange.sendResponseHeaders(200, SPEED_TEST_IMAGE_BYTES.toLong())
            exchange.responseBody.write(ByteArray(SPEED_TEST_IMAGE_BYTES))
            return
        }
        val (status, body) = when (request.path) {
            "/speedtest-servers-premium.php" -> 200 to speedTestServers()
            "/speedtest/upload.php" -> 200 to "size=${request.body.length}"
            "/AppVersionHandler/configuration.php" -> 200 to configuration
            "/AppVersionHandler/web_content_render.php" -> {
                val type = request.query["content_type"].orEmpty()
                val page = webContent[type]
                if (page == null) 404 to """{"success":0,"description":"no content for $type"}"""
                else 200 to """{"success":1,"description":${quote(page)}}"""
            }
            "/AppVersionHandler/ads_logger.php" -> {
                val user = request.form["unique_user_id"].orEmpty()
                200 to """{"success":1,"unique_user_id":${quote(user)},"description":"events stored"}"""
            }
            "/service/api/T/service_error_logs.php" -> 200 to """{"success":1,"des":"feedback stored"}"""
            "/st_backup_restore/v3/registration.php" -> 200 to register(request.query)
            "/st_backup_restore/v1/user_verification.php" -> 200 to
                if (request.method == "GET") verify(request.query) else sendCode(request.query)
            "/st_backup_restore/v3/login.php" -> 200 to login(request)
            "/st_backup_restore/v1/request_account_deletion.php" -> 200 to deleteAccount(request)
            "/st_backup_restore/v1/profile_update.php" -> 200 to updateProfile(request)
            "/st_backup_restore/v1/forget_password.php" -> 200 to resetPassword(request.query)
            "/ProfileIAPSubs/v2/logout.php" -> 200 to logout(request.query)
            "/st_backup_restore/v1/device_management.php" -> 200 to devices(request)
            "/st_backup_restore/v1/backup_capability.php" -> 200 to uploadBackup(request)
            "/appserver/api/T/connection_activation_codes.php" -> 200 to activationCode(request.query)
            "/file-sharing/api/connection_activation_code.php" -> 200 to connectionCode(request.query)
            "/file-sharing-remote/api/v1/share_remote_content_info.php" -> 200 to remoteContent(request)
            "/file-sharing-remote/api/v2/share_remote_files_info.php" -> 200 to remoteFiles(request)
            "/file-sharing-remote/api/v1/delete_remote_file.php" -> 200 to deleteRemote(request.query)
            else -> desktopRelay.handle(request.path, request.query, request.form, request.body) ?: if (request.path.startsWith("/backups/")) {
                backupFiles[request.path.removePrefix("/backups/")]?.let { 200 to it } ?: (404 to reply(404, "no backup"))
            } else 404 to """{"success":0,"description":"not served: ${request.path}"}"""
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The premium speed test server list (XML): this machine, as the client's provider and the one server. */
    private fun speedTestServers(): String =
        """<settings><client ip="127.0.0.1" isp="Loopback" providerName="Replacement backend" lat="0" lon="0"/>""" +
            """<servers><server url="$url/speedtest/upload.php" lat="0" lon="0" name="This machine" sponsor="Replacement backend"/></servers></settings>"""

    /**
     * One account of the account endpoints; [code] is the last code sent to its e-mail, [codeType] what it was sent for
     * ("activation" or "reset_password", the client's code_type), and [loggedOutDevices] the devices it logged out from.
     */
    data class Account(
        val id: String,
        var name: String,
        val email: String,
        var password: String,
        var verified: Boolean = false,
        var code: String? = null,
        var token: String? = null,
        var codeType: String = "activation",
        val loggedOutDevices: MutableList<String> = CopyOnWriteArrayList(),
    )

    /** The sender QR codes (JSON) by the activation code handed out for them. */
    val activationCodes = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** A sender's QR code gets a new activation code; the receiver's activation code gives that QR code back. */
    private fun activationCode(query: Map<String, String>): String {
        query["qr_code"]?.let { qrCode ->
            val code = newCode()
            activationCodes[code] = qrCode
            return """{"code":$code,"success":1}"""
        }
        val qrCode = activationCodes[query["activation_code"].orEmpty()] ?: return """{"success":0}"""
        return """{"success":1,"qr_code":$qrCode}"""
    }

    /** A sender's relay connection: its code, its device, and whether a receiver has used the code. */
    data class Connection(val id: String, val channelId: String, val deviceName: String, val platform: String, var used: Boolean = false)

    /** What relay senders shared, by channel: the transfer's content information (JSON). */
    val remoteContent = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** The files' information relay senders shared, by channel, oldest first: content type and data (JSON). */
    val remoteFiles = java.util.concurrent.ConcurrentHashMap<String, CopyOnWriteArrayList<Pair<String, String>>>()

    /** The sender posts its content information (query); the receiver reads it back. */
    private fun remoteContent(request: Received): String {
        val channel = request.query["channel_id"].orEmpty()
        if (request.method == "POST") {
            remoteContent[channel] = request.query["data"].orEmpty()
            return """{"statusCode":200,"message":"stored"}"""
        }
        val data = remoteContent[channel] ?: return """{"statusCode":404,"message":"nothing shared","data":null}"""
        return """{"statusCode":200,"message":"ok","data":$data}"""
    }

    /** The sender posts each file's information (a form); the receiver reads those from its index on. */
    private fun remoteFiles(request: Received): String {
        if (request.method == "POST") {
            val form = request.form
            remoteFiles.getOrPut(form["channel_id"].orEmpty()) { CopyOnWriteArrayList() } += form["content_type"].orEmpty() to form["data"].orEmpty()
            return """{"statusCode":200,"message":"stored"}"""
        }
        val files = remoteFiles[request.query["channel_id"].orEmpty()].orEmpty().drop(request.query["index"]?.toIntOrNull() ?: 0)
        return """{"statusCode":200,"message":"ok","data":[${files.joinToString(",") { (type, data) -> """{"content_type":${quote(type)},"data":$data}""" }}]}"""
    }

    /** The channel's shared content and files are dropped. */
    private fun deleteRemote(query: Map<String, String>): String {
        val channel = query["channel_id"].orEmpty()
        remoteContent.remove(channel)
        remoteFiles.remove(channel)
        return """{"statusCode":200,"message":"deleted"}"""
    }

    /** The relay connections by activation code. */
    val connections = java.util.concurrent.ConcurrentHashMap<String, Connection>()

    /** The sender gets a connection and its code; the receiver's code joins it once (1), then is used (3); an unknown code fails (-3). */
    private fun connectionCode(query: Map<String, String>): String {
        val code = query["activation_code"]
        if (code == null) {
            val n = counter.incrementAndGet()
            val connection = Connection("c-$n", "ch-$n", query["device_name"].orEmpty(), query["platform"].orEmpty())
            val newCode = newCode()
            connections[newCode] = connection
            return """{"success":1,"connection_info":{"channel_id":"${connection.channelId}","activation_code":$newCode,""" +
                """"connection_id":"${connection.id}"}}"""
        }
        val connection = connections[code] ?: return """{"success":-3}"""
        if (connection.used) return """{"success":3,"des":"code already used"}"""
        connection.used = true
        return """{"success":1,"des":"connected","id":"${connection.id}","name":${quote(connection.deviceName)},""" +
            """"platform":${quote(connection.platform)}}"""
    }

    /** Accounts by e-mail address. */
    val accounts = java.util.concurrent.ConcurrentHashMap<String, Account>()

    private val counter = java.util.concurrent.atomic.AtomicInteger()

    private fun reply(code: Int, message: String) = """{"response_code":$code,"message":${quote(message)}}"""

    private fun newCode() = (100000 + counter.incrementAndGet() * 7919 % 900000).toString()

    private fun register(query: Map<String, String>): String {
        val email = query["email_address"].orEmpty()
        accounts[email]?.let { return if (it.verified) reply(422, "already registered") else reply(428, "not verified") }
        val account = Account("u-${counter.incrementAndGet()}", query["full_name"].orEmpty(), email, query["password"].orEmpty())
        account.code = newCode()
        accounts[email] = account
        return reply(200, "registered, code sent")
    }

    private fun sendCode(query: Map<String, String>): String {
        val account = accounts[query["email_address"].orEmpty()] ?: return reply(404, "no account")
        account.code = newCode()
        account.codeType = query["code_type"] ?: "activation"
        return reply(200, "code sent")
    }

    private fun verify(query: Map<String, String>): String {
        val account = accounts[query["email_address"].orEmpty()] ?: return reply(404, "no account")
        val code = query["verification_code"]
        return when {
            account.code == null -> reply(409, "code already used")
            account.code != code -> reply(400, "wrong code")
            // The client checks a password-reset code first and then sends it again with the new password
            // (forget_password): checking it leaves it for that reset, which uses it up.
            account.codeType == "reset_password" -> reply(200, "code accepted")
            else -> { account.code = null; account.verified = true; reply(200, "verified") }
        }
    }

    private fun byToken(request: Received): Account? {
        val token = request.headers.entries.firstOrNull { it.key.equals("access_token", true) }?.value
        return accounts.values.firstOrNull { token != null && it.token == token }
    }

    private fun login(request: Received): String {
        val account = if (request.method == "GET") {
            accounts[request.query["email_address"].orEmpty()]?.takeIf { it.password == request.query["password"] }
                ?.also { if (it.verified) it.token = "t-${it.id}-${counter.incrementAndGet()}" }
        } else byToken(request)
        return when {
            account == null -> """{"response_code":401,"message":"wrong credentials","access_token":null,"user_detail":null}"""
            !account.verified -> """{"response_code":403,"message":"not verified","access_token":null,"user_detail":null}"""
            else -> """{"response_code":200,"message":"logged in","access_token":${quote(account.token!!)},""" +
                """"user_detail":{"user_info_id":${quote(account.id)},"full_name":${quote(account.name)},""" +
                """"email_address":${quote(account.email)},"profile_image_url":null}}"""
        }
    }

    private fun deleteAccount(request: Received): String {
        val account = byToken(request) ?: return reply(401, "not logged in")
        accounts.remove(account.email)
        return reply(200, "account deleted")
    }

    private fun updateProfile(request: Received): String {
        val account = byToken(request) ?: return reply(401, "not logged in")
        account.name = request.query["full_name"] ?: account.name
        return reply(200, "profile updated")
    }

    /** One registered device of an account, with what was last backed up from it by module. */
    data class Device(
        val key: Int,
        val owner: String,
        val model: String,
        val deviceId: String,
        val osVersion: String,
        val name: String,
        val platform: String,
        val registered: Long = System.currentTimeMillis(),
        val backups: MutableMap<String, Pair<Int, Long>> = mutableMapOf(),
    )

    /** Registered devices by device key. */
    val devices = java.util.concurrent.ConcurrentHashMap<Int, Device>()

    /** Uploaded backup bodies by "deviceKey/module". */
    val backupFiles = java.util.concurrent.ConcurrentHashMap<String, String>()

    private fun devices(request: Received): String {
        val account = byToken(request) ?: return reply(401, "not logged in")
        val q = request.query
        when (request.method) {
            "POST" -> {
                val key = counter.incrementAndGet()
                devices[key] = Device(key, account.id, q["model"].orEmpty(), q["device_id"].orEmpty(),
                    q["os_version"].orEmpty(), q["device_name"].orEmpty(), q["app_platform"].orEmpty())
            }
            "DELETE" -> {
                val key = q["device_key"]?.toIntOrNull()
                if (devices[key]?.owner != account.id) return reply(404, "no such device")
                devices.remove(key)
                return reply(200, "device deleted")
            }
        }
        val list = devices.values.filter { it.owner == account.id && (q["app_platform"] == null || it.platform == q["app_platform"]) }
        return """{"response_code":200,"message":"devices","device_list":[""" + list.joinToString(",") { deviceJson(it) } + "]}"
    }

    private fun deviceJson(d: Device): String {
        // The listing's fields name a backup by what it holds (contacts_*, bookmarks_*); the upload names it by the
        // client's module (contact_cleaner, bookmarks).
        fun module(field: String, m: String): String {
            val b = d.backups[m]
            val url = if (b == null) "null" else quote("$url/backups/${d.key}/$m")
            return """"${field}_count":${b?.first ?: 0},"${field}_file_size":${backupFiles["${d.key}/$m"]?.length ?: "null"},""" +
                """"${field}_url":$url,"${field}_backup_date":${b?.second ?: "null"}"""
        }
        return """{"model":${quote(d.model)},"device_id":${quote(d.deviceId)},"device_key":${d.key},""" +
            """"os_version":${quote(d.osVersion)},"device_name":${quote(d.name)},${module("bookmarks", "bookmarks")},""" +
            """${module("contacts", "contact_cleaner")},"app_platform":${quote(d.platform)},"registered_date":${d.registered}}"""
    }

    private fun uploadBackup(request: Received): String {
        val account = byToken(request) ?: return reply(401, "not logged in")
        val device = devices[request.query["device_key"]?.toIntOrNull()]?.takeIf { it.owner == account.id }
            ?: return reply(404, "no such device")
        val module = request.query["module"].orEmpty()
        backupFiles["${device.key}/$module"] = filePart(request)
        device.backups[module] = (request.query["count"]?.toIntOrNull() ?: 0) to System.currentTimeMillis()
        return """{"response_code":200,"description":"backup stored"}"""
    }

    /** The file the client sends as a multipart part (its backup file), as the listing's url serves it back. */
    private fun filePart(request: Received): String {
        val boundary = request.headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value
            ?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return request.body
        val part = request.body.split("--$boundary").firstOrNull { "filename=" in it.substringBefore("\r\n\r\n") } ?: return request.body
        return part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
    }

    private fun resetPassword(query: Map<String, String>): String {
        val account = accounts[query["email_address"].orEmpty()] ?: return reply(404, "no account")
        if (account.code == null || account.code != query["reset_code"]) return reply(400, "wrong code")
        account.code = null
        account.password = query["password"].orEmpty()
        return reply(200, "password updated")
    }

    /** The account's session ends: its token no longer opens it; the device it logged out from is kept. */
    private fun logout(query: Map<String, String>): String {
        val account = accounts.values.firstOrNull { it.id == query["user_info_id"] } ?: return reply(404, "no account")
        account.token = null
        account.loggedOutDevices += query["device_id"].orEmpty()
        return reply(200, "logged out")
    }

    private companion object {
        /** The size of the speed test's download image. */
        const val SPEED_TEST_IMAGE_BYTES = 2_000_000

        fun parseForm(text: String): Map<String, String> =
            text.split('&').filter { it.isNotEmpty() }.associate {
                val name = it.substringBefore('=')
                URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }

        fun quote(text: String): String = buildString {
            append('"')
            for (c in text) when (c) {
                '"' -> append("\\\"")
                '\\' -> append("\\\\")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> if (c < ' ') append("\\u%04x".format(c.code)) else append(c)
            }
            append('"')
        }
    }
}
