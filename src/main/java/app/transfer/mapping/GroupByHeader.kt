package app.transfer.mapping

import app.common.util.toContentTypeRes
import app.font.interBold
import app.transfer.model.FileInfo
import grid.header.GridWithHeader
import grid.header.Header

/** The files as grid sections, one a kind of content (in the order the kinds first appear), each under the kind's name. */
fun groupByHeader(files: List<FileInfo>): List<GridWithHeader<FileInfo>> =
    files.groupBy { it.contentType }.map { (type, items) ->
        GridWithHeader(header = Header(id = type.toContentTypeRes(), fontFamily = interBold), data = items)
    }
