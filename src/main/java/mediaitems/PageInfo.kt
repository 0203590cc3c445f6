package mediaitems

/** The paging position of a media list; the messages list is read whole, so it holds nothing yet. */
class PageInfo
