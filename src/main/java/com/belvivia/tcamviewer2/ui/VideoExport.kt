/*
 * Turns a list of rendered frames into an MP4 for sharing. toNv12 scales each frame bitmap and
 * converts it to NV12 bytes. Those bytes are queued into an H.264 MediaCodec encoder with a
 * presentation time built from the frame intervals, and a MediaMuxer writes the encoded output.
 * The loop alternates between feeding one input buffer and draining one output buffer until the
 * encoder reports end of stream. The muxer track can only be added once the encoder announces its
 * output format.
 */
package com.belvivia.tcamviewer2.ui

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import androidx.compose.ui.graphics.asAndroidBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

private const val VIDEO_WIDTH = 320
private const val VIDEO_HEIGHT = 240
private const val CODEC_TIMEOUT_US = 10_000L

/**
 * Encodes the frames as H.264 into cache/share/<name>.mp4, each shown for its interval (ms);
 * throws when no encoder is available.
 */
internal suspend fun exportVideoAsMp4(
    context: Context,
    file: File,
    frames: List<VideoFrame>,
    frameIntervals: List<Long>,
): File = withContext(Dispatchers.Default) {
    // The output keeps the source name with an .mp4 extension, so vid_new.mtjsn becomes
    // cache/share/vid_new.mp4, replacing any earlier export of that name.
    val out = File(File(context.cacheDir, "share").apply { mkdirs() }, file.nameWithoutExtension + ".mp4")
    val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, VIDEO_WIDTH, VIDEO_HEIGHT).apply {
        // Semi-planar YUV 4:2:0 is the layout toNv12 produces, which is 320 * 240 * 3 / 2 = 115200
        // bytes per frame.
        setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
        setInteger(MediaFormat.KEY_BIT_RATE, 2_000_000)
        setInteger(MediaFormat.KEY_FRAME_RATE, 10)
        setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
    }
    val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
    val muxer = MediaMuxer(out.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    // Stays -1 until the muxer has started; the finally block uses it to tell whether the muxer
    // may be stopped.
    var track = -1
    try {
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        codec.start()
        val info = MediaCodec.BufferInfo()
        var queued = 0
        var presentationUs = 0L
        var ended = false
        while (!ended) {
            // queued runs from 0 to frames.size. Indices below frames.size carry frames, index
            // frames.size carries the end-of-stream marker, and after that no more input is
            // requested.
            if (queued <= frames.size) {
                val index = codec.dequeueInputBuffer(CODEC_TIMEOUT_US)
                if (index >= 0) {
                    if (queued < frames.size) {
                        val yuv = toNv12(frames[queued].bitmap.asAndroidBitmap())
                        codec.getInputBuffer(index)!!.apply { clear(); put(yuv) }
                        codec.queueInputBuffer(index, 0, yuv.size, presentationUs, 0)
                        // Times accumulate in microseconds, and a missing interval counts as 100
                        // ms, so intervals 125 and 50 give times 0, 125000 and 175000.
                        presentationUs += frameIntervals.getOrElse(queued) { 100L } * 1000
                    } else {
                        // An empty buffer with the end flag tells the encoder to flush. The same
                        // flag comes back on the last output buffer and ends the loop.
                        codec.queueInputBuffer(index, 0, 0, presentationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    }
                    queued++
                }
            }
            val index = codec.dequeueOutputBuffer(info, CODEC_TIMEOUT_US)
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.outputFormat)
                muxer.start()
            } else if (index >= 0) {
                // Codec config buffers are not written as samples, and output that arrives before
                // the track exists is released unwritten.
                val isConfig = info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
                if (info.size > 0 && track >= 0 && !isConfig) muxer.writeSampleData(track, codec.getOutputBuffer(index)!!, info)
                codec.releaseOutputBuffer(index, false)
                ended = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
            }
        }
    } finally {
        // Stopping throws if configure or start failed, so that error is swallowed and release
        // still runs.
        runCatching { codec.stop() }
        codec.release()
        // MediaMuxer.stop throws on a muxer that never started, so it is called only after a track
        // was added.
        if (track >= 0) runCatching { muxer.stop() }
        muxer.release()
    }
    out
}

/** The bitmap scaled to the video size, as NV12: the Y plane, then interleaved U and V. */
private fun toNv12(bitmap: Bitmap): ByteArray {
    val w = VIDEO_WIDTH
    val h = VIDEO_HEIGHT
    val argb = IntArray(w * h)
    Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(argb, 0, w, 0, 0, w, h)
    // The Y plane takes w*h bytes, and the chroma plane takes half that with one U,V pair per 2x2
    // block, so 320x240 needs 115200 bytes.
    val yuv = ByteArray(w * h * 3 / 2)
    for (y in 0 until h) for (x in 0 until w) {
        val c = argb[y * w + x]
        val r = c shr 16 and 0xFF
        val g = c shr 8 and 0xFF
        val b = c and 0xFF
        // Each weighted sum plus 128 is shifted right by 8, which divides by 256 with rounding;
        // luma is then offset by 16 and chroma centred on 128.
        yuv[y * w + x] = ((66 * r + 129 * g + 25 * b + 128 shr 8) + 16).toByte()
        // Chroma is taken from the top-left pixel of each 2x2 block, not averaged over the block.
        if (y % 2 == 0 && x % 2 == 0) {
            // Row y/2 of the chroma plane is w bytes wide; an even x puts U at x and V at x + 1.
            val i = w * h + y / 2 * w + x
            yuv[i] = ((-38 * r - 74 * g + 112 * b + 128 shr 8) + 128).toByte()
            yuv[i + 1] = ((112 * r - 94 * g - 18 * b + 128 shr 8) + 128).toByte()
        }
    }
    return yuv
}
