package app.media7

/** A row of the media list as the core hands it over: a media entry, a date or size header, or an album with its media. */
typealias ImageModel = Any?

/** An entry of the screen's folder row or tab row (FoldersData, the how-to items). */
typealias MediaUiData = Any
