/*
 * Provides two camera network dialogs. FindCamerasDialog starts DNS-SD discovery when it enters
 * composition. It hands an NsdDiscoveryListener the discovering flag and an unbounded channel,
 * while a coroutine drains that channel through resolveDiscoveredDevices into a snapshot list of
 * name/IP pairs shown as buttons. Leaving the dialog stops discovery if it is still running,
 * closes the channel and cancels the resolver. WifiSettingsDialog keeps the form in local state,
 * can fill the SSID from a Wi-Fi scan gated by the location permission, and passes the finished
 * JSON to CameraViewModel.sendWifiSettings.
 */
package com.belvivia.tcamviewer2.ui

import android.Manifest
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.belvivia.tcamviewer2.model.CameraViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The cameras announce themselves over DNS-SD with this service type. */
const val CAMERA_SERVICE_TYPE = "_tcam._tcp"

/** Lists the cameras found on the network while it is open; picking one hands on its address. */
@Composable
internal fun FindCamerasDialog(onDismiss: () -> Unit, onPick: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isDiscovering = remember { mutableStateOf(true) }
    val devices = remember { mutableStateListOf<Pair<String, String>>() }
    // Keyed on Unit, so discovery starts once per appearance of the dialog and lasts exactly as
    // long as it is shown.
    DisposableEffect(Unit) {
        val nsdManager = context.getSystemService(NsdManager::class.java)!!
        // Unbounded, so a burst of discovered services is held until the resolver coroutine
        // reaches it.
        val pendingResolves = Channel<NsdServiceInfo>(Channel.UNLIMITED)
        val listener = NsdDiscoveryListener(isDiscovering, pendingResolves)
        nsdManager.discoverServices(CAMERA_SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener)
        // devices is snapshot state, so every entry the resolver adds recomposes the list below.
        val resolving = scope.launch { resolveDiscoveredDevices(pendingResolves, nsdManager, devices) }
        onDispose {
            // Stops only while the flag still says discovery is running; any failure from
            // stopServiceDiscovery is swallowed.
            if (isDiscovering.value) runCatching { nsdManager.stopServiceDiscovery(listener) }
            // Closing the channel before cancelling means nothing further can be queued for
            // resolution.
            pendingResolves.close()
            resolving.cancel()
        }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Find cameras") },
        text = {
            Column {
                if (isDiscovering.value) Text("Searching…")
                // Each pair is name then address; picking hands on only the address.
                devices.forEach { (name, ip) -> TextButton(onClick = { onPick(ip) }) { Text("$name  $ip") } }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss, content = cancelTextButtonLambda) },
    )
}

/**
 * Sends the camera its Wi-Fi settings: its own access point, or a network to join (SSID typed or
 * picked from a scan), optionally with a static address, which the app then reconnects to.
 */
@Composable
internal fun WifiSettingsDialog(viewModel: CameraViewModel, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var accessPoint by remember { mutableStateOf(false) }
    var ssid by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var staticIp by remember { mutableStateOf(false) }
    var ip by remember { mutableStateOf("") }
    // Prefilled with a common /24 mask, so it is rarely typed.
    var netmask by remember { mutableStateOf("255.255.255.0") }
    val networks = remember { mutableStateListOf<String>() }
    // The scan runs only when the permission is granted; a denial leaves the list as it was.
    val scan = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) scope.launch {
            val wifiManager = context.applicationContext.getSystemService(WifiManager::class.java)!!
            awaitWifiScan(context, wifiManager)
            networks.clear()
            // Results are read only after awaitWifiScan returns. Blank SSIDs are dropped, and an
            // SSID seen from several access points appears once.
            networks += wifiManager.scanResults.map { it.SSID }.filter { it.isNotBlank() }.distinct()
        }
    }
    // The whole row is toggleable and the Switch has no handler of its own, so a tap anywhere in
    // the row flips it once.
    @Composable
    fun LabeledSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) =
        Row(Modifier.toggleable(checked, role = Role.Switch, onValueChange = onChange), verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.weight(1f))
            Switch(checked, null)
        }
    // On Send, use_static_ip is true only in client mode with the static switch on, and only then
    // is the IP passed on for reconnecting. Hidden fields are still sent with whatever they
    // currently hold.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Camera Wi-Fi") },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                LabeledSwitch("Camera is access point", accessPoint) { accessPoint = it }
                OutlinedTextField(ssid, { ssid = it }, label = { Text("SSID") }, singleLine = true)
                // Scanning and picking a network apply only when the camera joins a network, not
                // when it is the access point.
                if (!accessPoint) {
                    TextButton(onClick = { scan.launch(Manifest.permission.ACCESS_FINE_LOCATION) }) { Text("Scan") }
                    networks.forEach { TextButton(onClick = { ssid = it }) { Text(it) } }
                }
                OutlinedTextField(
                    password, { password = it }, label = { Text("Password") }, singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                )
                // A static address applies only in client mode, so the switch and its fields are
                // hidden for the access point.
                if (!accessPoint) {
                    LabeledSwitch("Use static IP when client", staticIp) { staticIp = it }
                    if (staticIp) {
                        OutlinedTextField(ip, { ip = it }, label = { Text("Static IP address") }, singleLine = true)
                        OutlinedTextField(netmask, { netmask = it }, label = { Text("Netmask") }, singleLine = true)
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val useStatic = !accessPoint && staticIp
                val args = JSONObject().put("ap_enabled", accessPoint).put("ssid", ssid).put("password", password)
                    .put("use_static_ip", useStatic).put("static_ip", ip).put("static_netmask", netmask)
                viewModel.sendWifiSettings(args, if (useStatic) ip else null)
                onDismiss()
            }) { Text("Send") }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = cancelTextButtonLambda) },
    )
}
