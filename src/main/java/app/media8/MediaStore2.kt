/*
 * Holds a MediaDao as a public read-only property and has no other members.
 */
package app.media8

import app.media.dao.MediaDao

class MediaStore2(val mediaDao: MediaDao)
