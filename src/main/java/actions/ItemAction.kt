package actions

/** What a category card in the receiving tablet layout asks of its screen; the ad layout's card asks nothing yet. */
interface ItemAction
