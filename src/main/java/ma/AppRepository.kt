package ma

import android.content.Context
import android.content.SharedPreferences
import app.api.UserRepository
import app.device.DeviceManager
import app.util.PrefsUtils
import com.fentatec.ekg.data.model.UserInfo
import com.sk.common.LocalUser
import com.sk.common.User
import io.reactivex.rxjava3.core.Observable

/**
 * The repository the Kotlin screens and services share, one per app (DaggerAppComponent): the
 * signed-in user as com.sk.common.User, made from the account and profile that UserRepository
 * keeps in the preferences ("userToken", "userProfile").
 */
class AppRepository(val context: Context) {

    val localUser: LocalUser
        @JvmName("localUserValue") get() = LocalUser(loadUser())

    fun getLocalUser(): LocalUser = localUser

    /** The user again each time the stored account or profile changes. */
    val userChanges: Observable<User>
        get() = Observable.create { emitter ->
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                if (key == KEY_ACCOUNT || key == KEY_PROFILE) emitter.onNext(loadUser())
            }
            PrefsUtils.registerOnSharedPreferenceChangeListener(listener)
            emitter.setCancellable { PrefsUtils.unregisterOnSharedPreferenceChangeListener(listener) }
        }

    /** Signs out: disconnects the device and forgets the stored account and profile. */
    fun logout() {
        if (DeviceManager.getInstance().isDeviceConnected) {
            DeviceManager.getInstance().disconnect()
        }
        PrefsUtils.remove(KEY_ACCOUNT)
        PrefsUtils.remove(KEY_PROFILE)
        UserRepository.token = ""
    }

    private fun loadUser(): User {
        val user = User()
        PrefsUtils.getObject(KEY_ACCOUNT, com.fentatec.ekg.data.model.User::class.java)?.let {
            user.id = it.id ?: ""
            user.token = it.token ?: ""
            user.phone = it.phone ?: ""
            user.avatar = it.avatar ?: ""
        }
        PrefsUtils.getObject(KEY_PROFILE, UserInfo::class.java)?.let {
            user.firstName = it.name
            user.lastName = it.lastName
            user.gender = it.gender ?: 0
            user.birthday = it.birthday ?: 0
            user.pacemaker = it.pacemaker ?: 0
        }
        return user
    }

    companion object {
        private const val KEY_ACCOUNT = "userToken"
        private const val KEY_PROFILE = "userProfile"
    }
}
