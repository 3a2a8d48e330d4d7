package ma;

import app.api.UserRepository;
import app.device.DeviceManager;

import com.fentatec.ekg.data.model.User;
import com.fentatec.ekg.data.model.UserInfo;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.sk.common.LocalUser;

/**
 * The app-wide repository of the Kotlin screens and services, kept by the application component.
 * It reads the signed-in account and profile from the same UserRepository as the view models.
 */
public class AppRepository {
    public final AppContext appContext;
    public final UserRepository repository;

    public AppRepository(AppContext appContext) {
        this.appContext = appContext;
        this.repository = UserRepository.getInstance(ViewModelFactory.repositoryProvider);
    }

    /** The signed-in account with its profile; fields stay empty while nobody is signed in. */
    public LocalUser getLocalUser() {
        com.sk.common.User user = new com.sk.common.User();
        User account = repository.getUser();
        if (account != null) {
            user.setId(account.getId() == null ? "" : account.getId());
            user.setToken(account.getToken() == null ? "" : account.getToken());
            user.setPhone(account.getPhone() == null ? "" : account.getPhone());
            user.setAvatar(account.getAvatar() == null ? "" : account.getAvatar());
        }
        UserInfo info = repository.getUserInfo();
        if (info != null) {
            user.setName(info.getName() == null ? "" : info.getName());
            user.setFirstName(info.getName());
            user.setLastName(info.getLastName());
            user.setGender(info.getGender() == null ? 0 : info.getGender());
            user.setBirthday(info.getBirthday() == null ? 0 : info.getBirthday());
            user.setPacemaker(info.getPacemaker() == null ? 0 : info.getPacemaker());
        }
        return new LocalUser(user);
    }

    /** Disconnects the device and forgets the signed-in user and the settings. */
    public void logout() {
        if (DeviceManager.getInstance().isDeviceConnected()) {
            DeviceManager.getInstance().disconnect();
        }
        repository.clear();
        appContext.getCacheManager().resetPreferences();
    }
}
