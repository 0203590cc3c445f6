package app.capability2

/** One file type of the old phone's file-type picker: the dashboard's FileTypeItem, under the name the picker's layouts give it. */
typealias ApkItem = capabilityitems.FileTypeItem
