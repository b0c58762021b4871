package media

import java.io.File

/** A rendered quote ready to share: the file and its MIME type. */
data class ShareMedia(val file: File, val mimeType: String)
