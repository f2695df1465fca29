/*
 * Hosts one shared CameraViewModel and switches between four screens inside a modal navigation
 * drawer. The chosen tab is kept with rememberSaveable, so it survives configuration changes,
 * while the drawer's open and close animations run as coroutines in a scope tied to this
 * composition. Every screen gets an openMenu callback that opens the drawer. Picking a drawer
 * entry sets the tab first and then closes the drawer.
 */
package com.belvivia.tcamviewer2

import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.belvivia.tcamviewer2.model.CameraViewModel
import com.belvivia.tcamviewer2.ui.CameraScreen
import com.belvivia.tcamviewer2.ui.ChartsScreen
import com.belvivia.tcamviewer2.ui.LibraryScreen
import com.belvivia.tcamviewer2.ui.SettingsScreen
import kotlinx.coroutines.launch

/** The four screens, reached from the "Open menu" icon of each through a navigation drawer. */
@Composable
fun App() {
    // viewModel() scopes this instance to the hosting owner, so switching tabs never creates a
    // second CameraViewModel and every screen works on the same state.
    val viewModel: CameraViewModel = viewModel()
    var tab by rememberSaveable { mutableStateOf(ScreenTab.Camera) }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // drawerState.open() suspends, so it has to be launched from the remembered scope instead of
    // being called straight from a click handler.
    val openMenu: () -> Unit = { scope.launch { drawerState.open() } }
    MaterialTheme {
        ModalNavigationDrawer(
            drawerState = drawerState,
            drawerContent = {
                ModalDrawerSheet {
                    ScreenTab.entries.forEach { entry ->
                        NavigationDrawerItem(
                            label = { Text(entry.title) },
                            icon = { Icon(entry.icon, contentDescription = null) },
                            selected = entry == tab,
                            onClick = {
                                tab = entry
                                scope.launch { drawerState.close() }
                            },
                        )
                    }
                }
            },
        ) {
            when (tab) {
                ScreenTab.Camera -> CameraScreen(viewModel, openMenu)
                // Only Settings gets the extra callback, which sends the user back to the Camera
                // tab.
                ScreenTab.Settings -> SettingsScreen(viewModel, openMenu) { tab = ScreenTab.Camera }
                ScreenTab.Library -> LibraryScreen(viewModel, openMenu)
                // Charts is the only screen built without the view model.
                ScreenTab.Charts -> ChartsScreen(openMenu)
            }
        }
    }
}
