/*
 * Keeps one TCP connection to the camera and turns its byte stream into JSON records published on
 * Rx subjects. connect() opens the socket and starts a daemon reader thread. read() splits the
 * input on ETX and routes each record either to the frame stream or to the reply stream. Commands
 * go out through send(), which locks the output stream. request() subscribes to the matching
 * replies before sending and waits a bounded time. When a reader ends on the still-current socket,
 * it clears the connection and signals connectionLost; disconnect() clears the fields first, so
 * its reader stays silent.
 */
package com.belvivia.tcamviewer2.services

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import org.json.JSONObject
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Talks to the camera over TCP. Commands and replies are JSON records ended by the ETX byte;
 * records holding "radiometric" are frames. The address is "host" or "host:port".
 */
class CameraService {
    /**
     * Marks the live connection: isConnected reads it, and read() compares against it to tell a
     * dropped link from a deliberate disconnect or reconnect.
     */
    private var socket: Socket? = null
    private var output: OutputStream? = null
    /**
     * Wrapped with toSerialized so calls into each subject are serialized even when they come from
     * different threads.
     */
    private val frameSubject = PublishSubject.create<JSONObject>().toSerialized()
    private val replySubject = PublishSubject.create<JSONObject>().toSerialized()
    private val lostSubject = PublishSubject.create<Unit>().toSerialized()

    /** Every frame the camera sends, streamed or asked for. */
    val frames: Observable<JSONObject> = frameSubject

    /** Signals once each time an open connection drops without disconnect() being called. */
    val connectionLost: Observable<Unit> = lostSubject

    val isConnected: Boolean get() = socket != null

    /** Blocks until connected; false when the camera can't be reached. */
    fun connect(address: String): Boolean {
        // Closing any earlier connection first means its reader finds the field no longer holds
        // its socket and exits without signalling connectionLost.
        disconnect()
        val host = address.substringBefore(':').trim()
        val port = address.substringAfter(':', "").trim().toIntOrNull() ?: PORT
        val s = Socket()
        return try {
            s.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MS)
            output = s.getOutputStream()
            // Set only after connect() succeeds, so isConnected stays false during the blocking
            // connect and after a failed one.
            socket = s
            // The reader gets this socket rather than reading the field, so it can check later
            // whether it is still the current connection.
            thread(isDaemon = true, name = "camera-reader") { read(s) }
            true
        } catch (e: Exception) {
            Timber.w(e, "Can't connect to %s", address)
            s.close()
            false
        }
    }

    fun disconnect() {
        val s = socket ?: return
        socket = null
        output = null
        runCatching { s.close() }
    }

    /** The next frame, or null when none comes in time. */
    fun getImage(): JSONObject? = request(frames, command("get_image"))

    fun startStreaming() { send(command("stream_on")) }

    fun stopStreaming() { send(command("stream_off")) }

    fun runFfc(): Boolean = ack(command("run_ffc"))

    fun setConfig(agc: Boolean, emissivity: Int, gainMode: Int): Boolean = ack(
        command("set_config").put(
            "args", JSONObject().put("agc_enabled", if (agc) 1 else 0).put("emissivity", emissivity).put("gain_mode", gainMode),
        ),
    )

    /** [args]: ap_enabled, ssid, password, use_static_ip, static_ip, static_netmask. */
    fun setWifi(args: JSONObject): Boolean = ack(command("set_wifi").put("args", args))

    private fun command(name: String) = JSONObject().put("cmd", name)

    private fun ack(command: JSONObject): Boolean {
        val name = command.getString("cmd")
        // Replies are matched by a "reply" field equal to the command name. The result is true
        // only for status "ok"; a timeout, a send failure or any other status gives false.
        return request(replySubject.filter { it.optString("reply") == name }, command)?.optString("status") == "ok"
    }

    private fun request(replies: Observable<JSONObject>, command: JSONObject): JSONObject? {
        // Subscribed before sending, so a quick reply is not missed.
        val reply = replies.firstOrError().timeout(REPLY_TIMEOUT_S, TimeUnit.SECONDS).toFuture()
        if (!send(command)) return null
        // Blocks the calling thread up to REPLY_TIMEOUT_S; any error, timeout included, becomes
        // null.
        return runCatching { reply.get() }.getOrNull()
    }

    private fun send(command: JSONObject): Boolean = runCatching {
        // With no connection this throws inside runCatching, so send() returns false.
        val out = output!!
        // Locking on the stream keeps one record's bytes and its ETX together when several threads
        // send at once.
        synchronized(out) {
            out.write(command.toString().toByteArray(Charsets.US_ASCII))
            out.write(ETX)
            out.flush()
        }
    }.isSuccess

    private fun read(s: Socket) {
        val record = ByteArrayOutputStream()
        try {
            val input = s.getInputStream().buffered(1 shl 16)
            while (true) {
                val b = input.read()
                if (b < 0) break
                // Bytes pile up until ETX; the ETX itself never enters the record.
                if (b != ETX) { record.write(b); continue }
                // A record that isn't valid JSON throws here, which ends the loop just as a closed
                // stream does.
                val json = JSONObject(record.toString("US-ASCII"))
                record.reset()
                // Any record with a "radiometric" key is a frame; everything else, including
                // non-ack records, goes to the reply stream.
                if (json.has("radiometric")) frameSubject.onNext(json) else replySubject.onNext(json)
            }
        } catch (e: Exception) {
            Timber.d(e, "Camera connection closed")
        }
        // Only when this reader's socket is still current; after disconnect() or a newer
        // connect(), nothing is signalled.
        if (socket === s) {
            disconnect()
            lostSubject.onNext(Unit)
        }
    }

    companion object {
        const val PORT = 5001
        const val ETX = 3
        private const val CONNECT_TIMEOUT_MS = 5_000
        private const val REPLY_TIMEOUT_S = 5L
    }
}
