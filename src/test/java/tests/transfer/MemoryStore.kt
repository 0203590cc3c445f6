package tests.transfer

import app.storage3.KeyValueStore2
import java.lang.reflect.Proxy

/** An in-memory key-value store answering the calls the device info store makes. */
fun memoryStore(): KeyValueStore2 {
    val memory = HashMap<String, Any?>()
    return Proxy.newProxyInstance(KeyValueStore2::class.java.classLoader, arrayOf(KeyValueStore2::class.java)) { _, m, a ->
        when (m.name) {
            "saveAs", "store" -> memory.put(a[0] as String, a[1]).let { null }
            "loadAsOrDefault" -> memory[a[0]] ?: a[1]
            "loadOrNull" -> memory[a[0]]
            "remove" -> memory.remove(a[0]).let { null }
            else -> throw UnsupportedOperationException(m.name)
        }
    } as KeyValueStore2
}
