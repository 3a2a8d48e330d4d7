/*
 * Stand-in for androidx navigation-ui-ktx (not on Maven Central): the Kotlin helpers the device
 * binding screen calls, over navigation-ui's NavigationUI and AppBarConfiguration.Builder.
 */
package androidx.navigation.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController

fun AppBarConfiguration(topLevelDestinationIds: Set<Int>): AppBarConfiguration =
    AppBarConfiguration.Builder(topLevelDestinationIds).build()

fun AppCompatActivity.setupActionBarWithNavController(navController: NavController, configuration: AppBarConfiguration) =
    NavigationUI.setupActionBarWithNavController(this, navController, configuration)
