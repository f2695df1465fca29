/*
 * Reads an mtjsn file's content by handing it straight to readMtjsnContent.
 */
package com.belvivia.tcamviewer2.ui

import java.io.File

suspend fun loadMtjsnContent(file: File): MtjsnContent = readMtjsnContent(file)
