// Stand-in for the desktop relay of the app's backend (relay-api.example), part of ReplacementBackend:
// desktops waiting with an activation code, the phone's pairing and notification, the paired desktop's
// information (which closes its session), the channel pair a paired desktop and phone talk over, and
// the publish/pull message relay between them.
package backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class DesktopRelay {

    /** A desktop app that shows [activationCode]'s pairing; [secretToken] names its pairing. */
    data class Desktop(val name: String, val id: String, val secretToken: String, val ipAddress: String, val ssid: String)

    /** The desktops by the activation code they show. */
    val desktops = ConcurrentHashMap<String, Desktop>()

    /** The phones paired with each activation code: the pairing data they sent (JSON). */
    val pairings = ConcurrentHashMap<String, String>()

    /** The phone that paired with each activation code (its sender id) and when (yyyy-MM-dd HH:mm:ss). */
    private val senders = ConcurrentHashMap<String, Pair<String, String>>()

    /** The desktops (by id) whose session a phone closed by asking for their information, in order. */
    val closedSessions = CopyOnWriteArrayList<String>()

    /** The notifications phones sent to their desktops (JSON), oldest first. */
    val notifications = CopyOnWriteArrayList<String>()

    /** The messages waiting on each topic: sender and payload (JSON). */
    private val topics = ConcurrentHashMap<String, CopyOnWriteArrayList<Pair<String, String>>>()
    private val messageIds = AtomicInteger()

    /** Answers one relay request, or null when [path] is not the relay's. */
    fun handle(path: String, query: Map<String, String>, form: Map<String, String>, body: String): Pair<Int, String>? = when (path) {
        "/st_win_app/api/v1/device/device_pairing.php" -> pair(query)
        "/st_win_app/api/v1/device/device_info.php" -> deviceInfo(query["secret_token"].orEmpty())
        "/api/api/notify" -> { notifications += body; 200 to """{"status":"notified","response_code":204}""" }
        "/google_pub_sub/create_channel.php" -> createChannel(query)
        "/google_pub_sub/publish_new.php" -> 200 to publish(form["topic_id"].orEmpty(), form["sender_id"].orEmpty(), form["payload"].orEmpty())
        "/google_pub_sub/pull.php" -> 200 to pull(query["subscription_id"].orEmpty())
        else -> null
    }

    private fun pair(query: Map<String, String>): Pair<Int, String> {
        val code = query["activation_code"].orEmpty()
        val desktop = desktops[code] ?: return 404 to """{"response_code":404,"message":"no desktop with this code"}"""
        pairings[code] = query["qr_code"].orEmpty()
        senders[code] = query["sender_id"].orEmpty() to java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(java.util.Date())
        return 200 to """{"response_code":200,"message":"paired","secret_token":${quote(desktop.secretToken)},"ssid":${quote(desktop.ssid)},""" +
            """"device_name":${quote(desktop.name)},"device_id":${quote(desktop.id)},"local_ip_address":${quote(desktop.ipAddress)}}"""
    }

    /** The paired desktop named by [token] (its id or its pairing's secret): its information; its session is closed. */
    private fun deviceInfo(token: String): Pair<Int, String> {
        val (code, desktop) = desktops.entries.firstOrNull { (code, it) -> (it.id == token || it.secretToken == token) && pairings.containsKey(code) }
            ?.toPair() ?: return 404 to """{"response_code":404,"message":"no paired desktop"}"""
        closedSessions += desktop.id
        val (sender, date) = senders[code] ?: ("" to "")
        return 200 to """{"response_code":"200","device_info":{"ssid":${quote(desktop.ssid)},"windows_id":${quote(desktop.id)},""" +
            """"receiver_device_id":${quote(desktop.id)},"sender_device_id":${quote(sender)},"local_ip_address":${quote(desktop.ipAddress)},""" +
            """"activation_code":${quote(code)},"paired_date":${quote(date)}}}"""
    }

    /** The phone publishes to the mobile topic, which the desktop's subscription reads, and the other way round. */
    private fun createChannel(query: Map<String, String>): Pair<Int, String> {
        val desktop = desktops.values.firstOrNull { it.id == query["device_id"] && it.secretToken == query["secret_key"] }
            ?: return 401 to """{"response_code":401,"message":"unknown pairing"}"""
        val mobile = "mobile-${desktop.id}"
        val wpf = "wpf-${desktop.id}"
        return 200 to """{"status":"ok","message":"created","channels":{""" +
            """"mobile_channel":{"publish_to_topic":"$mobile","listen_on_subscription":"$wpf.sub"},""" +
            """"wpf_channel":{"publish_to_topic":"$wpf","listen_on_subscription":"$mobile.sub"}}}"""
    }

    /** Queues [payload] (JSON) on [topic]; the desktop side of a test publishes this way too. */
    fun publish(topic: String, senderId: String, payload: String): String {
        topics.getOrPut(topic) { CopyOnWriteArrayList() } += senderId to payload
        return """{"status":"ok","message":"published","messageId":"${messageIds.incrementAndGet()}"}"""
    }

    /** Hands out, and drops, what was published to the topic [subscription] listens on. */
    fun pull(subscription: String): String {
        val queue = topics[subscription.removeSuffix(".sub")]
        val messages = queue?.toList().orEmpty().also { queue?.removeAll(it.toSet()) }
        return """{"status":"ok","message":"pulled","messages":[""" + messages.joinToString(",") { (sender, payload) ->
            """{"messageId":"${messageIds.incrementAndGet()}","data":{"senderId":${quote(sender)},"payload":$payload}}"""
        } + "]}"
    }

    private fun quote(text: String) = "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

    /** What the phone published on [topic] and nobody pulled yet (JSON payloads), for the desktop side of a test. */
    fun waiting(topic: String): List<String> = topics[topic].orEmpty().map { it.second }
}
