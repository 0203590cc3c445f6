package app.backup4

import app.model3.WhatsAppFile
import java.io.File

/** Puts a received chat backup file where the chat app keeps it on this phone; gives its new path. */
interface ChatCopier {
    suspend fun copyChat(file: File, chat: WhatsAppFile): String
}
