package data.database

/** The transfer report's table, kept by the database; it reads and writes nothing through here. */
interface FileExtensionsDao
