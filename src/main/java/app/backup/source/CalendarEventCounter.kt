package app.backup.source

import android.database.Cursor
import android.provider.CalendarContract
import app.content.ContentResolverWrapper

/**
 * カレンダーごとのイベント件数を集計する実装
 *
 * ContentResolver からカレンダー一覧を取得し、
 * 各カレンダー ID を条件にしたイベント件数を合計する。
 *
 * @param resolver カレンダーコンテントプロバイダーアクセス用
 */
class CalendarEventCounter(
    private val resolver: ContentResolverWrapper
) : CalendarEventSource {

    /**
     * Counts events one calendar at a time and returns the total. No calendars, or a null query
     * result, gives 0.
     */
    override suspend fun countEvents(): Int {
        // A null count counts as 0, so sumOf stays non-null.
        return (resolver.queryList(
            CalendarContract.Calendars.CONTENT_URI,
            selection = null, projections = arrayOf("_id")
        ) { cursor -> cursor.readId() } ?: emptyList())
            .sumOf { calendarId ->
                resolver.count(
                    CalendarContract.Events.CONTENT_URI,
                    null,
                    "calendar_id = ?",
                    arrayOf(calendarId.toString())
                ) ?: 0
            }
    }

    /**
     * readId throws IllegalArgumentException if _id is missing from the projection.
     */
    private companion object {
        /**
         * Cursor 1 行から calendar_id を抽出する。
         *
         * @receiver 現在行が有効な Cursor
         * @return calendar_id
         */
        fun Cursor.readId(): Long =
            getLong(getColumnIndexOrThrow(CalendarContract.Calendars._ID))
    }
}
