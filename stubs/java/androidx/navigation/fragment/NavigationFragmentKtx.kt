/*
 * Stand-in for androidx navigation-fragment-ktx (not on Maven Central): the Kotlin helper the
 * device binding fragments call, over navigation-fragment's NavHostFragment.
 */
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
