package app.data.database

import f8.b_2
import k8.a_2

// Rebuilds bookmark_item with the new `link` column, keeping the existing rows.
class BookmarkItemMigration : b_2(1, 2) {

    override fun a(connection: androidx.sqlite.SQLiteConnection) {

        a_2.a(connection,"CREATE TABLE IF NOT EXISTS `_new_bookmark_item` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `link` TEXT NOT NULL DEFAULT '', `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `edited` INTEGER NOT NULL, `category_id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

        // `link` is left out of the copy, so every existing row gets the '' default.
        a_2.a(connection, "INSERT INTO `_new_bookmark_item` (`id`,`name`,`created_at`,`updated_at`,`edited`,`category_id`) SELECT `id`,`name`,`created_at`,`updated_at`,`edited`,`category_id` FROM `bookmark_item`")

        a_2.a(connection, "DROP TABLE `bookmark_item`")

        // The rename comes after the drop because the new table takes the old table's name.
        a_2.a(connection, "ALTER TABLE `_new_bookmark_item` RENAME TO `bookmark_item`")

        // Dropping the old table also dropped its index, so it is rebuilt here.
        a_2.a(
            connection,
            "CREATE INDEX IF NOT EXISTS `index_bookmark_item_category_id` ON `bookmark_item` (`category_id`)"
        )

        h8.b_2.d(connection, "bookmark_item")
    }
}
