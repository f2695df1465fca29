/*
 * Reports whether a video save succeeded by checking utils.saveVideo's result for null.
 */
package com.belvivia.tcamviewer2.ui

import com.belvivia.tcamviewer2.utils
import java.io.File

suspend fun savedVideo(file: File, folder: String, name: String): Boolean {
    return utils.saveVideo(file, folder, name) != null
}
