package com.belvivia.tcamviewer2

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.belvivia.tcamviewer2.factory.PaletteFactory
import com.belvivia.tcamviewer2.services.CameraService
import com.belvivia.tcamviewer2.utils.CameraUtils
import com.belvivia.tcamviewer2.utils.Utils
import timber.log.Timber

// App-wide singletons, created once by MainActivity below.
var appContext: Context? = null
lateinit var cameraService: CameraService
lateinit var settingsDataManager: SettingsDataManager
lateinit var cameraUtils: CameraUtils
lateinit var paletteFactory: PaletteFactory
lateinit var utils: Utils

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge is enabled before setContent so the first composed frame already draws
        // behind the system bars.
        enableEdgeToEdge()

        // Planted once per process; a recreated activity must not add a second tree.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())

        // Shared app-wide singletons are only created once, even across activity recreation
        if(appContext == null) appContext = applicationContext

        if(!::cameraService.isInitialized) cameraService = CameraService()

        if(!::settingsDataManager.isInitialized) settingsDataManager = SettingsDataManager(this)

        if(!::cameraUtils.isInitialized) cameraUtils = CameraUtils(this)

        if(!::paletteFactory.isInitialized) paletteFactory = PaletteFactory()

        setContent { App() }

        // Rebuilt from the current activity on every onCreate, unlike the null-guarded singletons
        // above, so each recreation replaces the previous instance.
        utils = Utils(this)
    }
}
