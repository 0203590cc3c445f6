/*
 * Replaces the version 1 bookmark_item table with a rebuilt one that adds a link column. The
 * rebuild creates a new table, copies the rows, drops the old table, renames the new one and
 * recreates the index, in that order.
 */
package app.data.database

import androidx.room.migration.Migration as b_2
import androidx.sqlite.execSQL

// Rebuilds bookmark_item with the new `link` column, keeping the existing rows.
class BookmarkItemMigration : b_2(1, 2) {

    override fun migrate(connection: androidx.sqlite.SQLiteConnection) {

        // The link column has a default, so copied rows that supply no link still meet its NOT
        // NULL rule.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_bookmark_item` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `link` TEXT NOT NULL DEFAULT '', `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `edited` INTEGER NOT NULL, `category_id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

        // The link column is left out of the copy, so every migrated row takes the column default.
        connection.execSQL("INSERT INTO `_new_bookmark_item` (`id`,`name`,`created_at`,`updated_at`,`edited`,`category_id`) SELECT `id`,`name`,`created_at`,`updated_at`,`edited`,`category_id` FROM `bookmark_item`")

        connection.execSQL("DROP TABLE `bookmark_item`")

        connection.execSQL("ALTER TABLE `_new_bookmark_item` RENAME TO `bookmark_item`")

        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_bookmark_item_category_id` ON `bookmark_item` (`category_id`)"
        )

        // Checks that each rebuilt row's category_id still matches a category, because rebuilding
        // the table bypasses the foreign key.
        androidx.room.util.foreignKeyCheck(connection, "bookmark_item")
    }
}
