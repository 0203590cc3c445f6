package app.transfer.mapping

import app.files2.FileGroup
import app.font.interBold
import app.transfer.model.FileInfo
import grid.header.GridWithHeader
import grid.header.Header

/** The groups of files as grid sections, each under its kind's name. */
fun groupByHeader(groups: List<FileGroup>): List<GridWithHeader<FileInfo>> =
    groups.map { group -> GridWithHeader(header = Header(id = group.type, fontFamily = interBold), data = group.files) }
