package mediaitems

typealias MediaItem = app.media7.ImageModel
