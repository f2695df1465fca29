/*
 * Pairs a list of frame JSON objects with optional, nullable video-info JSON.
 */
package com.belvivia.tcamviewer2.ui

import org.json.JSONObject

data class MtjsnContent(val frames: List<JSONObject>, val videoInfo: JSONObject?)
