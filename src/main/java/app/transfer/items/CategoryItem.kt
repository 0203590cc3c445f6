package app.transfer.items

/** What a category card of the receiving large landscape tablet layout asks of its screen (as the other layout's card). */
typealias CategoryItem = actions.ItemAction
