package category

import app.capability.Capability
import app.core2.ContentType
import app.migration.mapper.MediaContentMapper

/** The transfer's category (its capability) of a kind of shared content. */
fun toCategory(type: ContentType): Capability = MediaContentMapper().toContentType(type)
