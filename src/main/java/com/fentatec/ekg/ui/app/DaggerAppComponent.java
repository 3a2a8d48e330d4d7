/*
 * Builds the object tree that Hilt's managers ask for: Builder makes a SingletonC, which makes
 * ActivityRetainedC and ServiceC instances; each ActivityRetainedC makes ActivityC instances,
 * which in turn make FragmentC instances. The only shared state is the SingletonC's AppContext and
 * its single AppRepository, which the receiver and every ServiceC get from repository().
 * inject(AppContext) has to run before the first repository() call, since the repository is
 * created from whatever appContext holds at that moment. View models take a separate path:
 * factoryFactory gives the activity and fragment components a factory that holds no Hilt view
 * model bindings.
 */
package com.fentatec.ekg.ui.app;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.fentatec.ekg.service.DeviceConnectService;
import com.fentatec.ekg.service.StarCareReceiver;
import com.fentatec.ekg.ui.cbelt.HolterActivity;
import com.fentatec.ekg.ui.cbelt.HrTrendActivity;
import com.fentatec.ekg.ui.cbelt.HrvActivity;
import com.fentatec.ekg.ui.device.DeviceBindActivity;
import com.fentatec.ekg.ui.device.DeviceGuideFragment;
import com.fentatec.ekg.ui.device.DeviceListActivity;
import com.fentatec.ekg.ui.device.DeviceScanFragment;
import com.fentatec.ekg.ui.device.DeviceTypeFragment;
import com.fentatec.ekg.ui.device.DockGuideActivity;
import com.fentatec.ekg.ui.device.DockWifiActivity;
import com.fentatec.ekg.ui.device.QrScanActivity;
import com.fentatec.ekg.ui.device.TransmitActivity;
import com.fentatec.ekg.ui.main.AboutActivity;
import com.fentatec.ekg.ui.main.AgreementActivity;
import com.fentatec.ekg.ui.main.LocalRecordActivity;
import com.fentatec.ekg.ui.main.LogActivity;
import com.fentatec.ekg.ui.main.LogListActivity;
import com.fentatec.ekg.ui.main.MainActivity;
import com.fentatec.ekg.ui.main.PdfActivity;
import com.fentatec.ekg.ui.main.PermissionsActivity;
import com.fentatec.ekg.ui.main.SettingsActivity;
import com.fentatec.ekg.ui.main.SplashActivity;
import com.fentatec.ekg.ui.record.AddPatientActivity;
import com.fentatec.ekg.ui.record.CustomReportActivity;
import com.fentatec.ekg.ui.record.EcgGraphActivity;
import com.fentatec.ekg.ui.record.GraphActivity;
import com.fentatec.ekg.ui.record.HrTrendDetailActivity;
import com.fentatec.ekg.ui.record.RecordActivity;
import com.fentatec.ekg.ui.record.RecordListActivity;
import com.fentatec.ekg.ui.record.ReportActivity;
import com.fentatec.ekg.ui.record.ScreeningReportActivity;
import com.fentatec.ekg.ui.store.MemberOrderActivity;
import com.fentatec.ekg.ui.store.MemberRightsActivity;
import com.fentatec.ekg.ui.store.OrderActivity;
import com.fentatec.ekg.ui.user.AccountActivity;
import com.fentatec.ekg.ui.user.CardActivationActivity;
import com.fentatec.ekg.ui.user.FamilyPagerActivity;
import com.fentatec.ekg.ui.user.FollowMeFragment;
import com.fentatec.ekg.ui.user.InputActivity;
import com.fentatec.ekg.ui.user.LoginActivity;
import com.fentatec.ekg.ui.user.LogoutActivity;
import com.fentatec.ekg.ui.user.MemberActivity;
import com.fentatec.ekg.ui.user.MineActivity;
import com.fentatec.ekg.ui.user.MyFollowFragment;
import com.fentatec.ekg.ui.user.RegisterActivity;
import com.fentatec.ekg.ui.user.SetGenderActivity;
import com.fentatec.ekg.ui.user.SetNameActivity;
import com.fentatec.ekg.ui.user.SetPacemakerActivity;
import com.fentatec.ekg.ui.workout.CustomShareActivity;
import com.fentatec.ekg.ui.workout.TrainingGuideActivity;
import com.fentatec.ekg.ui.workout.TrainingLevelActivity;
import com.fentatec.ekg.ui.workout.WorkoutActivity;
import com.fentatec.ekg.ui.workout.WorkoutDetailsActivity;
import com.fentatec.ekg.ui.workout.WorkoutGraphFragment;
import com.fentatec.ekg.ui.workout.WorkoutListActivity;
import com.fentatec.ekg.ui.workout.WorkoutPaceFragment;
import com.fentatec.ekg.ui.workout.WorkoutSafetyFragment;
import com.fentatec.ekg.ui.workout.WorkoutSelectActivity;
import com.fentatec.ekg.ui.workout.WorkoutSummaryFragment;
import com.fentatec.ekg.ui.workout.WorkoutTargetActivity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.Preconditions;

import appinjectors.AppInjector;
import appinjectors.WebViewActivityInjector;
import cbeltinjectors.HolterActivityInjector;
import cbeltinjectors.HrTrendActivityInjector;
import cbeltinjectors.HrvActivityInjector;
import deviceinjection.DockWifiActivityInjector;
import deviceinjection.QrScanActivityInjector;
import deviceinjection.TransmitActivityInjector;
import deviceinjectors.DeviceBindActivityInjector;
import deviceinjectors.DeviceGuideFragmentInjector;
import deviceinjectors.DeviceListActivityInjector;
import deviceinjectors.DeviceScanFragmentInjector;
import deviceinjectors.DeviceTypeFragmentInjector;
import deviceinjectors.DockGuideActivityInjector;
import maininjection.AboutActivityInjector;
import maininjection.AgreementActivityInjector;
import maininjection.LocalRecordActivityInjector;
import maininjection.LogActivityInjector;
import maininjection.LogListActivityInjector;
import maininjection.MainActivityInjector;
import maininjection.PdfActivityInjector;
import maininjection.PermissionsActivityInjector;
import maininjection.SettingsActivityInjector;
import maininjection.SplashActivityInjector;
import serviceinjectors.DeviceConnectServiceInjector;
import serviceinjectors.StarCareReceiverInjector;
import storeinjectors.MemberOrderComponent;
import storeinjectors.MemberRightsComponent;
import storeinjectors.OrderComponent;
import ta.AddPatientActivityInjector;
import ta.CustomReportActivityInjector;
import ta.EcgGraphActivityInjector;
import ta.GraphActivityInjector;
import ta.HrTrendDetailActivityInjector;
import ta.RecordActivityInjector;
import ta.RecordListActivityInjector;
import ta.ReportActivityInjector;
import ta.ScreeningReportActivityInjector;
import userinjection.RegisterActivityInjector;
import userinjection.SetGenderActivityInjector;
import userinjection.SetNameActivityInjector;
import userinjection.SetPacemakerActivityInjector;
import userinjectors.AccountComponent;
import userinjectors.CardActivationComponent;
import userinjectors.FamilyPagerComponent;
import userinjectors.FollowMeComponent;
import userinjectors.InputComponent;
import userinjectors.LoginComponent;
import userinjectors.LogoutComponent;
import userinjectors.MemberComponent;
import userinjectors.MineComponent;
import userinjectors.MyFollowComponent;
import workoutinjection.CustomShareActivityInjector;
import workoutinjection.TrainingGuideActivityInjector;
import workoutinjection.TrainingLevelActivityInjector;
import workoutinjection.WorkoutActivityInjector;
import workoutinjection.WorkoutDetailsActivityInjector;
import workoutinjection.WorkoutGraphFragmentInjector;
import workoutinjection.WorkoutListActivityInjector;
import workoutinjection.WorkoutPaceFragmentInjector;
import workoutinjection.WorkoutSafetyFragmentInjector;
import workoutinjection.WorkoutSelectActivityInjector;
import workoutinjection.WorkoutSummaryFragmentInjector;
import workoutinjection.WorkoutTargetActivityInjector;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import com.fentatec.ekg.data.AppRepository;

/**
 * The application component that Hilt_AppContext builds, written by hand in place of the Dagger
 * processor's output. It gives the hilt-android managers the singleton, retained, activity,
 * fragment, view model and service components they look up. Only the receiver and the service get
 * a field injected (the repository); the screens' injectors have nothing to set.
 */
public final class DaggerAppComponent {

    /**
     * Private, so instances come only through builder(); the outer class holds no state, and all
     * state lives in the nested components.
     */
    private DaggerAppComponent() {
    }

    /**
     * Each call returns a fresh Builder; nothing is shared between builders.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public ApplicationContextModule applicationContextModule;

        /**
         * Rejects null through Dagger's Preconditions, which throws NullPointerException, and
         * returns the builder so calls can be chained.
         */
        public Builder applicationContextModule(ApplicationContextModule module) {
            this.applicationContextModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Each call makes a new SingletonC with its own appContext and repository, so there is one
         * repository only as long as the app keeps and uses a single SingletonC.
         */
        public SingletonC build() {
            return new SingletonC();
        }
    }

    /**
     * Root component: it acts as the AppInjector for the application, as the StarCareReceiver
     * injector, and as the entry point that the retained-component, service-component and
     * fragment-context managers look up.
     */
    public static final class SingletonC implements GeneratedComponent, AppInjector, StarCareReceiverInjector,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint,
            FragmentGetContextFix.FragmentGetContextFixEntryPoint {
        /**
         * Null until inject(AppContext) runs; repository() passes it as is to AppRepository.
         */
        public AppContext appContext;
        /**
         * Public and filled lazily; read it through repository(), because a direct read before the
         * first call sees null.
         */
        public AppRepository repository;

        /** Made on first use, so nothing is built before AppContext.onCreate has run. */
        public synchronized AppRepository repository() {
            // The check and the creation run inside one synchronized method, so a service and a
            // receiver injected on different threads at the same moment still get one
            // AppRepository. If inject(AppContext) has not run yet, the repository is built with a
            // null context.
            if (repository == null) {
                repository = new AppRepository(appContext);
            }
            return repository;
        }

        @Override
        public void inject(AppContext app) {
            // Only stores the application; nothing is built at this point.
            appContext = app;
        }

        @Override
        public void inject(StarCareReceiver receiver) {
            // Gives the receiver the shared repository, creating it on this first injection if no
            // service has done so already.
            receiver.setRepository(repository());
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Every build makes a new ActivityRetainedC, each with its own retained lifecycle, all
            // pointing at this same SingletonC.
            return new ActivityRetainedComponentBuilder() {
                @Override
                public ActivityRetainedComponent build() {
                    return new ActivityRetainedC(SingletonC.this);
                }
            };
        }

        /**
         * A new builder per call; service() returns the same builder, so a caller can chain
         * service(...) and build().
         */
        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceComponentBuilder() {
                @Override
                public ServiceComponentBuilder service(Service service) {
                    // The service is only checked for null and then dropped; ServiceC keeps no
                    // reference to it.
                    Preconditions.checkNotNull(service);
                    return this;
                }

                @Override
                public ServiceComponent build() {
                    // A new ServiceC per build; its singleton reference is what lets it hand the
                    // service the shared repository.
                    return new ServiceC(SingletonC.this);
                }
            };
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            // Supplies no flag value for the fragment getContext setting, so Hilt uses its own
            // default.
            return Collections.emptySet();
        }
    }

    /**
     * Sits between the singleton and the activity components for one retained activity scope: it
     * holds the retained lifecycle and builds ActivityC instances.
     */
    public static final class ActivityRetainedC implements GeneratedComponent, ActivityRetainedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        /**
         * Passed on to every ActivityC this component builds.
         */
        public final SingletonC singleton;
        /** Must be RetainedLifecycleImpl: the retained view model casts to it when cleared. */
        public final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

        /**
         * Package-private, so only code in this package creates it, here SingletonC's
         * retained-component builder.
         */
        ActivityRetainedC(SingletonC singleton) {
            this.singleton = singleton;
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // Returns the same instance for the whole life of this component, so listeners added
            // through it stay until that lifecycle is cleared.
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // A new builder per call; build() does not depend on activity() having been called,
            // since activity() records nothing.
            return new ActivityComponentBuilder() {
                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    // The activity is only checked for null and is not kept.
                    Preconditions.checkNotNull(activity);
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    // The ActivityC gets the singleton rather than this retained component, so
                    // nothing retained-scoped is reachable from an activity component.
                    return new ActivityC(singleton);
                }
            };
        }
    }

    /** No view model is @HiltViewModel, so the key set is empty and every request goes to the default factory. */
    static DefaultViewModelFactories.InternalFactoryFactory factoryFactory() {
        // Builds a new factory on every call; the ViewModelComponentBuilder given to it ignores
        // its inputs and always yields a bindingless ViewModelC.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.<String>emptySet(),
                new ViewModelComponentBuilder() {
                    @Override
                    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                        // The handle is ignored, so no view model made through this component
                        // receives it from here.
                        return this;
                    }

                    @Override
                    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
                        // The lifecycle is ignored as well, so this component registers nothing on
                        // it.
                        return this;
                    }

                    @Override
                    public ViewModelComponent build() {
                        // A new, stateless ViewModelC each time; it keeps nothing from the handle
                        // or lifecycle passed above.
                        return new ViewModelC();
                    }
                });
    }

    /**
     * View model component with no bindings: it only answers the entry point that
     * HiltViewModelFactory uses to find providers keyed by class name.
     */
    public static final class ViewModelC implements GeneratedComponent, ViewModelComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // An empty map, so there is no provider for any view model class.
            return Collections.emptyMap();
        }
    }

    /**
     * Activity component: it implements each screen's injector interface, plus the
     * fragment-builder and view-model entry points Hilt looks up from an activity.
     */
    public static final class ActivityC implements GeneratedComponent, ActivityComponent,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            DefaultViewModelFactories.ActivityEntryPoint,
            WorkoutSelectActivityInjector,
            WorkoutTargetActivityInjector,
            WebViewActivityInjector,
            HolterActivityInjector,
            HrTrendActivityInjector,
            HrvActivityInjector,
            DeviceBindActivityInjector,
            DeviceListActivityInjector,
            DockGuideActivityInjector,
            DockWifiActivityInjector,
            QrScanActivityInjector,
            TransmitActivityInjector,
            AboutActivityInjector,
            AgreementActivityInjector,
            LocalRecordActivityInjector,
            LogActivityInjector,
            LogListActivityInjector,
            MainActivityInjector,
            PdfActivityInjector,
            PermissionsActivityInjector,
            SettingsActivityInjector,
            SplashActivityInjector,
            AddPatientActivityInjector,
            CustomReportActivityInjector,
            EcgGraphActivityInjector,
            GraphActivityInjector,
            HrTrendDetailActivityInjector,
            RecordActivityInjector,
            RecordListActivityInjector,
            ReportActivityInjector,
            ScreeningReportActivityInjector,
            MemberOrderComponent,
            MemberRightsComponent,
            OrderComponent,
            AccountComponent,
            CardActivationComponent,
            FamilyPagerComponent,
            InputComponent,
            LoginComponent,
            LogoutComponent,
            MemberComponent,
            MineComponent,
            RegisterActivityInjector,
            SetGenderActivityInjector,
            SetNameActivityInjector,
            SetPacemakerActivityInjector,
            CustomShareActivityInjector,
            TrainingGuideActivityInjector,
            TrainingLevelActivityInjector,
            WorkoutActivityInjector,
            WorkoutDetailsActivityInjector,
            WorkoutListActivityInjector {
        // The same SingletonC that created the retained component above this one.
        public final SingletonC singleton;

        ActivityC(SingletonC singleton) {
            this.singleton = singleton;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call builds a new factory through factoryFactory, so nothing is cached per
            // activity.
            return factoryFactory();
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // A new builder per call; fragment() returns the same builder for chaining.
            return new FragmentComponentBuilder() {
                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    // Only checked for null; the fragment is not stored.
                    Preconditions.checkNotNull(fragment);
                    return this;
                }

                @Override
                public FragmentComponent build() {
                    // FragmentC holds no reference to the activity or the singleton, so fragment
                    // injection cannot reach the repository.
                    return new FragmentC();
                }
            };
        }

        // Each inject below has an empty body: the method exists because its interface requires
        // it, and calling it changes nothing on the target, so these screens get no injected
        // fields.
        @Override public void inject(WorkoutSelectActivity target) { }
        @Override public void inject(WorkoutTargetActivity target) { }
        @Override public void inject(WebViewActivity target) { }
        @Override public void inject(HolterActivity target) { }
        @Override public void inject(HrTrendActivity target) { }
        @Override public void inject(HrvActivity target) { }
        @Override public void inject(DeviceBindActivity target) { }
        @Override public void inject(DeviceListActivity target) { }
        @Override public void inject(DockGuideActivity target) { }
        @Override public void inject(DockWifiActivity target) { }
        @Override public void inject(QrScanActivity target) { }
        @Override public void inject(TransmitActivity target) { }
        @Override public void inject(AboutActivity target) { }
        @Override public void inject(AgreementActivity target) { }
        @Override public void inject(LocalRecordActivity target) { }
        @Override public void inject(LogActivity target) { }
        @Override public void inject(LogListActivity target) { }
        @Override public void inject(MainActivity target) { }
        @Override public void inject(PdfActivity target) { }
        @Override public void inject(PermissionsActivity target) { }
        @Override public void inject(SettingsActivity target) { }
        @Override public void inject(SplashActivity target) { }
        @Override public void inject(AddPatientActivity target) { }
        @Override public void inject(CustomReportActivity target) { }
        @Override public void inject(EcgGraphActivity target) { }
        @Override public void inject(GraphActivity target) { }
        @Override public void inject(HrTrendDetailActivity target) { }
        @Override public void inject(RecordActivity target) { }
        @Override public void inject(RecordListActivity target) { }
        @Override public void inject(ReportActivity target) { }
        @Override public void inject(ScreeningReportActivity target) { }
        @Override public void inject(MemberOrderActivity target) { }
        @Override public void inject(MemberRightsActivity target) { }
        @Override public void inject(OrderActivity target) { }
        @Override public void inject(AccountActivity target) { }
        @Override public void inject(CardActivationActivity target) { }
        @Override public void inject(FamilyPagerActivity target) { }
        @Override public void inject(InputActivity target) { }
        @Override public void inject(LoginActivity target) { }
        @Override public void inject(LogoutActivity target) { }
        @Override public void inject(MemberActivity target) { }
        @Override public void inject(MineActivity target) { }
        @Override public void inject(RegisterActivity target) { }
        @Override public void inject(SetGenderActivity target) { }
        @Override public void inject(SetNameActivity target) { }
        @Override public void inject(SetPacemakerActivity target) { }
        @Override public void inject(CustomShareActivity target) { }
        @Override public void inject(TrainingGuideActivity target) { }
        @Override public void inject(TrainingLevelActivity target) { }
        @Override public void inject(WorkoutActivity target) { }
        @Override public void inject(WorkoutDetailsActivity target) { }
        @Override public void inject(WorkoutListActivity target) { }
    }

    /**
     * Fragment component: it implements each listed fragment's injector, plus the entry point
     * through which Hilt gets the view model factory for a fragment.
     */
    public static final class FragmentC implements GeneratedComponent, FragmentComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            WorkoutSummaryFragmentInjector,
            DeviceGuideFragmentInjector,
            DeviceScanFragmentInjector,
            DeviceTypeFragmentInjector,
            FollowMeComponent,
            MyFollowComponent,
            WorkoutGraphFragmentInjector,
            WorkoutPaceFragmentInjector,
            WorkoutSafetyFragmentInjector {

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // As for activities, a new factory per call from factoryFactory.
            return factoryFactory();
        }

        /**
         * As with activities, each fragment inject is empty and sets nothing on the fragment.
         */
        @Override public void inject(WorkoutSummaryFragment target) { }
        @Override public void inject(DeviceGuideFragment target) { }
        @Override public void inject(DeviceScanFragment target) { }
        @Override public void inject(DeviceTypeFragment target) { }
        @Override public void inject(FollowMeFragment target) { }
        @Override public void inject(MyFollowFragment target) { }
        @Override public void inject(WorkoutGraphFragment target) { }
        @Override public void inject(WorkoutPaceFragment target) { }
        @Override public void inject(WorkoutSafetyFragment target) { }
    }

    /**
     * Service component: it injects DeviceConnectService and keeps the SingletonC it came from.
     */
    public static final class ServiceC implements GeneratedComponent, ServiceComponent, DeviceConnectServiceInjector {
        public final SingletonC singleton;

        ServiceC(SingletonC singleton) {
            this.singleton = singleton;
        }

        @Override
        public void inject(DeviceConnectService service) {
            // Hands the service the singleton's lazily created repository, so the service and the
            // receiver share one AppRepository for each SingletonC.
            service.setRepository(singleton.repository());
        }
    }
}
