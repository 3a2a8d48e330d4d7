package rule

/**
 * Which scanned codes may be bound as a patch: a patch id is its Bluetooth address without
 * colons (MainViewModel.doConnect puts them back); the all-zero and all-one addresses are no
 * device's.
 */
object DeviceRules {
    val patchIdRule = Regex("[0-9A-Fa-f]{12}")
    val firstExcludedIdRule = Regex("0{12}")
    val secondExcludedIdRule = Regex("[Ff]{12}")
}
