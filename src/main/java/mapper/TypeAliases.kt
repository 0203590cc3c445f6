package mapper

import app.core2.ContentType
import app.transfer.model.FileInfo
import com.zalrozo.migration.model.DataContent

// The names this package's importers use; each is the one class that serves them.
typealias CategoryItemsMapper = app.categoryitems.CategoryItemMapper

typealias ContentMapper = app.migration.mapper.MediaContentMapper

/** The picked contents of each kind as the transfer's files, kind by kind. */
fun ContentMapper.map(data: Map<ContentType, List<DataContent>>): Map<ContentType, List<FileInfo>> =
    data.mapValues { (_, contents) -> filterList(contents) }
