/*
 * Builds a four-level component tree: the application root, then per-activity retained state, then
 * each activity, then each fragment. View model components hang off the retained level. Each child
 * is made by a builder that carries references to its parents, so a fragment reaches its activity,
 * and an activity reaches its retained component and the root. The injection methods on the
 * activity and fragment components have empty bodies. Only two paths produce objects: the retained
 * lifecycle, and view models built by numeric id through ViewModelComponent's providers.
 * ActivityComponent.getFactoryProvider ties the view model names to a ViewModelComponentBuilder
 * for the view model factory.
 */
package app.di;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import app.builders.ActivityBuilder;
import app.builders.FragmentBuilder;
import app.builders.RetainedBuilder;
import app.builders.ViewModelBuilder;
import app.zenvadex.ZenvaDexLocalSource;
import app.zenvadex.ZenvaDexRemoteSource;
import app.collect.MapBuilder;
import app.focus.LoginEntry;
import app.inject.DoubleCheckProvider;
import dagger.hilt.android.ActivityRetainedLifecycle;
import app.modules.ApplicationModule;
import app.viewmodel.ViewModelFactories;
import app.xpan.ui.XPanLocalSource;
import app.xpan.ui.XPanRemoteSource;
import app.xpan.ui.XPanRepository;

import com.android.billingclient.api.DataAndContextHelpers;
import com.solvetia.mobile.base.DownloaderApplication;
import com.solvetia.mobile.debug.DebugToolsActivity;
import com.solvetia.mobile.debug.SettingFeedbackActivity;
import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;
import com.solvetia.mobile.homepage.HomeViewModel;
import com.solvetia.mobile.homepage.mitem.HomePagItemBrowserFragment;
import com.solvetia.mobile.homepage.mitem.HomePagItemDefaultFragment;
import com.solvetia.mobile.homepage.mitem.HomePagItemSearchFragment;
import com.solvetia.mobile.launch.LaunchActivity;
import com.solvetia.mobile.login.LoginActivity;
import com.solvetia.mobile.login.LoginFragment;
import com.solvetia.mobile.login.LoginViewModel;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.main.MainAloneTabActivity;
import com.solvetia.mobile.main.viewmodel.EditModeViewModel;
import com.solvetia.mobile.main.viewmodel.MainViewModel;
import com.solvetia.mobile.setting.AboutActivity;
import com.solvetia.mobile.setting.SettingIndexActivity;
import com.solvetia.mobile.setting.SettingIndexViewModel;
import com.solvetia.mobile.transport.TransFragment;
import com.solvetia.mobile.transport.TransViewModel;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexFragment;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexRepository;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexViewModel;
import com.solvetia.mobile.transport.zenvadex.sub.ZenvaDexSubTaskListActivity;
import com.solvetia.mobile.transport.download.DLTaskListBaseFragment;
import com.solvetia.mobile.transport.download.DLTaskListCompleteFragment;
import com.solvetia.mobile.transport.download.DLTaskListHighSpeedFragment;
import com.solvetia.mobile.transport.download.DLTaskListNormalFragment;
import com.solvetia.mobile.transport.download.DownloadActivity;
import com.solvetia.mobile.transport.download.DownloadFragment;
import com.solvetia.mobile.transport.download.DownloadViewModel;
import com.solvetia.mobile.transport.download.sub.DLSubTaskListActivity;
import com.solvetia.mobile.transport.download.sub.SubTaskViewModel;
import com.solvetia.mobile.transport.trash.CloudTrashFragment;
import com.solvetia.mobile.transport.trash.XPanRecycleBinActivity;
import com.solvetia.mobile.usercenter.UserCenterDialogFragment;
import com.solvetia.mobile.usercenter.UserCenterViewModel;
import com.solvetia.mobile.xpan.XPanFileBrowserActivity;
import com.solvetia.mobile.xpan.XPanFragment;
import com.solvetia.mobile.xpan.XPanViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

/**
 * Root of the tree. Its only state is the ApplicationModule, whose applicationContext
 * getFactoryProvider reads to find the Application.
 */
public final class AppComponent extends app.di.SingletonComponentBase {
  public final ApplicationModule appModule;

  /**
   * Alias of this, handed to child builders so each child can reach back to the root.
   */
  public final app.di.AppComponent selfComponent = this;
  public AppComponent(ApplicationModule appModule) {
    this.appModule = appModule;

  }

  /**
   * Returns a new builder on every call. The builder only holds this component until its build()
   * makes the retained component.
   */
  @Override
  public RetainedBuilder retainedComponentBuilder() {
    return new app.di.AppComponent.ActivityRetainedComponentBuilder(selfComponent);
  }

  /**
   * Empty body: the application receives no fields through this component.
   */
  @Override
  public void injectApplication(DownloaderApplication downloaderApplication) {
  }

  /**
   * Holds only the root. Each build() makes a separate ActivityRetainedComponent with its own
   * retained-lifecycle provider, so building twice gives two independent retained lifecycles.
   */
  public static final class ActivityRetainedComponentBuilder implements RetainedBuilder {
    public final app.di.AppComponent appComponent;

    public ActivityRetainedComponentBuilder(app.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new app.di.AppComponent.ActivityRetainedComponent(appComponent);
    }

  }

  /**
   * One is created per getFactoryProvider call and handed to ViewModelFactories. build() passes
   * along whatever handle was last set, or null if savedStateHandle was never called.
   */
  public static final class ViewModelComponentBuilder implements ViewModelBuilder {
    public final app.di.AppComponent appComponent;

    public final app.di.AppComponent.ActivityRetainedComponent activityRetainedComponent;

    public SavedStateHandle savedStateHandle;

    public ViewModelComponentBuilder(app.di.AppComponent appComponent,
        app.di.AppComponent.ActivityRetainedComponent activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelBuilder savedStateHandle(SavedStateHandle handle) {
      // A later call overwrites an earlier handle; returning this lets calls chain before build().
      this.savedStateHandle = handle;
      return this;
    }

    /**
     * The view model's lifecycle is accepted but not kept: nothing in the component observes it.
     */
    @Override
    public ViewModelBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      return this;
    }

    @Override
    public ViewModelComponent build() {
      return new app.di.AppComponent.ViewModelComponent(appComponent, activityRetainedComponent, savedStateHandle);
    }
  }

  /**
   * Created by ActivityComponent.fragmentComponentBuilder with the activity's own component.
   * fragment stays null unless fragment(...) is called before build().
   */
  public static final class FragmentComponentBuilder implements FragmentBuilder {
    public final app.di.AppComponent appComponent;

    public final app.di.AppComponent.ActivityRetainedComponent activityRetainedComponent;

    public final app.di.AppComponent.ActivityComponent activityComponent;

    public Fragment fragment;

    public FragmentComponentBuilder(app.di.AppComponent appComponent,
        app.di.AppComponent.ActivityRetainedComponent activityRetainedComponent,
        app.di.AppComponent.ActivityComponent activityComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public FragmentBuilder fragment(Fragment fragment) {
      this.fragment = fragment;
      return this;
    }

    @Override
    public FragmentComponent build() {
      // A new FragmentComponent on every build. Of its arguments, the new component keeps only the
      // activity component.
      return new app.di.AppComponent.FragmentComponent(appComponent, activityRetainedComponent, activityComponent, fragment);
    }
  }

  /**
   * Created by ActivityRetainedComponent.activityComponentBuilder. activity stays null unless
   * activity(...) is called before build().
   */
  public static final class ActivityComponentBuilder implements ActivityBuilder {
    public final app.di.AppComponent appComponent;

    public final app.di.AppComponent.ActivityRetainedComponent activityRetainedComponent;

    public Activity activity;

    public ActivityComponentBuilder(app.di.AppComponent appComponent,
        app.di.AppComponent.ActivityRetainedComponent activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityBuilder activity(Activity activity) {
      this.activity = activity;
      return this;
    }

    @Override
    public ActivityComponent build() {
      return new app.di.AppComponent.ActivityComponent(appComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Keeps only its activity's component, the one link it needs to answer getFactoryProvider. Its
   * inject and on...Fragment methods have empty bodies.
   */
  public static final class FragmentComponent extends app.di.FragmentBase {
    public final app.di.AppComponent.ActivityComponent activityComponent;

    public FragmentComponent(app.di.AppComponent appComponent,
        app.di.AppComponent.ActivityRetainedComponent activityRetainedComponent,
        app.di.AppComponent.ActivityComponent activityComponent, Fragment fragmentParam) {
      this.activityComponent = activityComponent;
    }

    @Override
    public ViewModelFactories.ViewModelFactoryBuilder getFactoryProvider() {
      // Delegates to the activity. A fragment's view model factory therefore builds components
      // under the same retained component as its activity, and each call returns a newly built
      // factory builder.
      return activityComponent.getFactoryProvider();
    }

    /**
     * Each inject or on...Fragment method here is a no-op and leaves the fragment unchanged. They
     * exist to satisfy the interfaces on FragmentBase, under the names those interfaces give.
     */
    @Override
    public void onNormalFragmentReady(DLTaskListNormalFragment fragment) {
    }

    @Override
    public void onDownloadFragmentReady(DownloadFragment fragment) {
    }

    @Override
    public void onDefaultFragment(HomePagItemDefaultFragment fragment) {
    }

    @Override
    public void onHighSpeedFragmentReady(DLTaskListHighSpeedFragment fragment) {
    }

    @Override
    public void onCompleteFragmentReady(DLTaskListCompleteFragment fragment) {
    }

    @Override
    public void inject(UserCenterDialogFragment fragment) {
    }

    @Override
    public void onSearchFragment(HomePagItemSearchFragment fragment) {
    }

    @Override
    public void onBaseFragmentReady(DLTaskListBaseFragment fragment) {
    }

    @Override
    public void inject(LoginFragment fragment) {
    }

    @Override
    public void inject(TransFragment fragment) {
    }

    @Override
    public void inject(XPanFragment fragment) {
    }

    @Override
    public void onBrowserFragment(HomePagItemBrowserFragment fragment) {
    }

    @Override
    public void accept(ZenvaDexFragment fragment) {
    }

    @Override
    public void inject(CloudTrashFragment fragment) {
    }
  }

  /**
   * Builds view models by numeric id. Ids 0 to 10 must line up with three things: the cases in
   * ViewModelFactory.get(), the keys in getHiltViewModelMap(), and the names listed in
   * ActivityComponent.getFactoryProvider.
   */
  public static final class ViewModelComponent extends app.di.ViewModelBase {
    public final app.di.AppComponent appComponent;

    public final app.di.AppComponent.ActivityRetainedComponent activityRetainedComponent;

    public final app.di.AppComponent.ViewModelComponent selfComponent = this;

    public ViewModelComponent(app.di.AppComponent appComponent,
        app.di.AppComponent.ActivityRetainedComponent activityRetainedComponent,
        SavedStateHandle savedStateHandleParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;

      // Each provider is fixed to one id in the constructor. The providers themselves live as long
      // as this component, but every get() builds a new instance; for example,
      // mainViewModelProvider.get() reaches case 5 and returns a new MainViewModel.
      zenvaDexViewModelProvider = new ViewModelFactory<>(appComponent, activityRetainedComponent, selfComponent, 0);
      downloadViewModelProvider = new ViewModelFactory<>(appComponent, activityRetainedComponent, selfComponent, 1);
      editModeViewModelProvider = new ViewModelFactory<>(appComponent, activityRetainedComponent, selfComponent, 2);
      homeViewModelProvider = new ViewModelFactory<>(appComponent, activityRetainedComponent, selfComponent, 3);
      loginViewModelProvider = new ViewModelFactory<>(appComponent, activityRetainedComponent, selfComponent, 4);
      mainViewModelProvider = new ViewModelFactory<>(appComponent, activityRetainedComponent, selfComponent, 5);
      settingIndexViewModelProvider = new ViewModelFactory<>(appComponent, activityRetainedComponent, selfComponent, 6);
      subTaskViewModelProvider = new ViewModelFactory<>(appComponent, activityRetainedComponent, selfComponent, 7);
      transViewModelProvider = new ViewModelFactory<>(appComponent, activityRetainedComponent, selfComponent, 8);
      userCenterViewModelProvider = new ViewModelFactory<>(appComponent, activityRetainedComponent, selfComponent, 9);
      xPanViewModelProvider = new ViewModelFactory<>(appComponent, activityRetainedComponent, selfComponent, 10);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Sized for the eleven entries below. The raw Map casts let each typed provider be stored
      // under Provider<ViewModel>.
      MapBuilder builder = new MapBuilder(11);
      ((Map) builder.map).put("com.solvetia.mobile.transport.zenvadex.ZenvaDexViewModel", zenvaDexViewModelProvider);
      ((Map) builder.map).put("com.solvetia.mobile.transport.download.DownloadViewModel", downloadViewModelProvider);
      ((Map) builder.map).put("com.solvetia.mobile.main.viewmodel.EditModeViewModel", editModeViewModelProvider);
      ((Map) builder.map).put("com.solvetia.mobile.homepage.HomeViewModel", homeViewModelProvider);
      ((Map) builder.map).put("com.solvetia.mobile.login.LoginViewModel", loginViewModelProvider);
      ((Map) builder.map).put("com.solvetia.mobile.main.viewmodel.MainViewModel", mainViewModelProvider);
      ((Map) builder.map).put("com.solvetia.mobile.setting.SettingIndexViewModel", settingIndexViewModelProvider);
      ((Map) builder.map).put("com.solvetia.mobile.transport.download.sub.SubTaskViewModel", subTaskViewModelProvider);
      ((Map) builder.map).put("com.solvetia.mobile.transport.TransViewModel", transViewModelProvider);
      ((Map) builder.map).put("com.solvetia.mobile.usercenter.UserCenterViewModel", userCenterViewModelProvider);
      ((Map) builder.map).put("com.solvetia.mobile.xpan.XPanViewModel", xPanViewModelProvider);
      // Keys are fully qualified view model class names. The result is an unmodifiable view, so
      // callers cannot add or remove entries; a put through it throws
      // UnsupportedOperationException.
      return ((Map) builder.map).isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap((Map) builder.map);
    }

    /**
     * This field and the ten below are assigned once in the constructor, each bound to the id
     * noted there.
     */
    public Provider<ZenvaDexViewModel> zenvaDexViewModelProvider;

    public Provider<DownloadViewModel> downloadViewModelProvider;

    public Provider<EditModeViewModel> editModeViewModelProvider;

    public Provider<HomeViewModel> homeViewModelProvider;

    public Provider<LoginViewModel> loginViewModelProvider;

    public Provider<MainViewModel> mainViewModelProvider;

    public Provider<SettingIndexViewModel> settingIndexViewModelProvider;

    public Provider<SubTaskViewModel> subTaskViewModelProvider;

    public Provider<TransViewModel> transViewModelProvider;

    public Provider<UserCenterViewModel> userCenterViewModelProvider;

    public Provider<XPanViewModel> xPanViewModelProvider;

    /**
     * The id picks the case in get(). Of the constructor arguments, only the id and the owning
     * ViewModelComponent are stored.
     */
    public static final class ViewModelFactory<T> implements Provider<T> {
      public final ViewModelComponent viewModelComponent;

      public final int id;

      public ViewModelFactory(AppComponent appComponent,
          ActivityRetainedComponent activityRetainedComponent, ViewModelComponent viewModelComponent,
          int id) {
        this.viewModelComponent = viewModelComponent;
        this.id = id;
      }

      /**
       * Every call builds a fresh view model and fresh dependencies. Nothing is cached, so the
       * XPanRepository given to ZenvaDexViewModel and the one given to XPanViewModel are separate
       * objects.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Valid ids run 0 to 10. Any other value, such as 11, falls to default and throws
        // AssertionError carrying the id.
        switch (id) {
          case 0: // com.solvetia.mobile.transport.zenvadex.ZenvaDexViewModel
          // ZenvaDexViewModel gets two repositories. Each call builds both, and their remote and
          // local sources, from scratch.
          return (T) new ZenvaDexViewModel(new ZenvaDexRepository(new ZenvaDexRemoteSource(), new ZenvaDexLocalSource()), new XPanRepository(new XPanRemoteSource(), new XPanLocalSource()));

          case 1: // com.solvetia.mobile.transport.download.DownloadViewModel
          return (T) new DownloadViewModel();

          case 2: // com.solvetia.mobile.main.viewmodel.EditModeViewModel
          return (T) new EditModeViewModel();

          case 3: // com.solvetia.mobile.homepage.HomeViewModel
          return (T) new HomeViewModel();

          case 4: // com.solvetia.mobile.login.LoginViewModel
          // A new LoginEntry goes to each LoginViewModel, so two login view models never share
          // one.
          return (T) new LoginViewModel(new LoginEntry());

          case 5: // com.solvetia.mobile.main.viewmodel.MainViewModel
          return (T) new MainViewModel();

          case 6: // com.solvetia.mobile.setting.SettingIndexViewModel
          return (T) new SettingIndexViewModel();

          case 7: // com.solvetia.mobile.transport.download.sub.SubTaskViewModel
          return (T) new SubTaskViewModel();

          case 8: // com.solvetia.mobile.transport.TransViewModel
          return (T) new TransViewModel();

          case 9: // com.solvetia.mobile.usercenter.UserCenterViewModel
          return (T) new UserCenterViewModel();

          case 10: // com.solvetia.mobile.xpan.XPanViewModel
          // XPanViewModel gets its own XPanRepository, with its own new remote and local sources.
          return (T) new XPanViewModel(new XPanRepository(new XPanRemoteSource(), new XPanLocalSource()));

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One per activity, made by ActivityComponentBuilder. It holds the root and the retained
   * component, which getFactoryProvider and fragmentComponentBuilder pass down to their children.
   */
  public static final class ActivityComponent extends app.di.ActivityRetainedBase {
    public final app.di.AppComponent appComponent;

    public final app.di.AppComponent.ActivityRetainedComponent activityRetainedComponent;

    public final app.di.AppComponent.ActivityComponent selfComponent = this;

    public ActivityComponent(app.di.AppComponent appComponent,
        app.di.AppComponent.ActivityRetainedComponent activityRetainedComponent,
        Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;

    }

    @Override
    public void inject(MainActivity mainActivity) {
    }

    @Override
    public void inject(DebugToolsActivity debugToolsActivity) {
    }

    @Override
    public void inject(SettingFeedbackActivity settingFeedbackActivity) {
    }

    @Override
    public void inject(LoginActivity loginActivity) {
    }

    @Override
    public void injectSettingIndexActivity(SettingIndexActivity injectedInstance) {
    }

    @Override
    public void injectAboutActivity(AboutActivity injectedInstance) {
    }

    @Override
    public void inject(LaunchActivity launchActivity) {
    }

    @Override
    public void inject(MainAloneTabActivity mainAloneTabActivity) {
    }

    @Override
    public void injectActivity(DownloadActivity downloadActivity) {
    }

    @Override
    public void injectActivity(XPanRecycleBinActivity injectedInstance) {
    }

    @Override
    public void inject(XPanFileBrowserActivity xPanFileBrowserActivity) {
    }

    @Override
    public void injectActivity(DLSubTaskListActivity injectedInstance) {
    }

    @Override
    public void inject(ClipboardUrlActivity clipboardUrlActivity) {
    }

    @Override
    public void inject(ZenvaDexSubTaskListActivity zenvaDexSubTaskListActivity) {
    }

    @Override
    public ViewModelFactories.ViewModelFactoryBuilder getFactoryProvider() {
      // Finds the Application through the root module's applicationContext. If the helper returns
      // null, requireNonNull throws NullPointerException with the message shown instead of
      // returning a factory builder.
      Application application = DataAndContextHelpers.getApplication(appComponent.appModule.applicationContext);
      Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
      // These 11 names must be the same strings used as keys in ViewModelComponent.getHiltViewModelMap().
      ArrayList<String> list = new ArrayList<>(11);
      list.add("com.solvetia.mobile.transport.zenvadex.ZenvaDexViewModel");
      list.add("com.solvetia.mobile.transport.download.DownloadViewModel");
      list.add("com.solvetia.mobile.main.viewmodel.EditModeViewModel");
      list.add("com.solvetia.mobile.homepage.HomeViewModel");
      list.add("com.solvetia.mobile.login.LoginViewModel");
      list.add("com.solvetia.mobile.main.viewmodel.MainViewModel");
      list.add("com.solvetia.mobile.setting.SettingIndexViewModel");
      list.add("com.solvetia.mobile.transport.download.sub.SubTaskViewModel");
      list.add("com.solvetia.mobile.transport.TransViewModel");
      list.add("com.solvetia.mobile.usercenter.UserCenterViewModel");
      list.add("com.solvetia.mobile.xpan.XPanViewModel");
      // Chooses a set by size: an empty list gives the empty set, and one name gives a singleton.
      // Here eleven names take the third branch, which copies them into a HashSet, dropping any
      // duplicates, and wraps it read-only.
      Set<String> set = list.isEmpty() ? Collections.emptySet()
          : list.size() == 1 ? Collections.singleton(list.get(0))
          : Collections.unmodifiableSet(new HashSet<>(list));
      // A new builder on every call, bound to this activity's retained component. View model
      // components built through it share that retained component.
      app.di.AppComponent.ViewModelComponentBuilder viewModelComponentBuilder =
          new app.di.AppComponent.ViewModelComponentBuilder(appComponent, activityRetainedComponent);
      // Hands the Application, the allowed view model names and the component builder to
      // ViewModelFactories, which makes view models from them.
      return new ViewModelFactories.ViewModelFactoryBuilder(application, set, viewModelComponentBuilder);
    }

    @Override
    public FragmentBuilder fragmentComponentBuilder() {
      // Passes selfComponent so each fragment component delegates getFactoryProvider back to this
      // activity.
      return new app.di.AppComponent.FragmentComponentBuilder(appComponent, activityRetainedComponent, selfComponent);
    }
  }

  /**
   * Outlives individual activity components. Every ActivityComponentBuilder it hands out carries
   * selfComponent, so all activity components built from one instance share its
   * retainedManagerProvider.
   */
  public static final class ActivityRetainedComponent extends app.di.ActivityBase {
    public final app.di.AppComponent appComponent;

    public final app.di.AppComponent.ActivityRetainedComponent selfComponent = this;

    public Provider<RetainedLifecycleImpl> retainedManagerProvider;

    public ActivityRetainedComponent(app.di.AppComponent appComponent) {
      this.appComponent = appComponent;

      // The raw Provider type lets the wrapped result be assigned to the typed field. Id 0 is
      // passed, but RetainedManagerFactory does not read it.
      Provider provider = new RetainedManagerFactory<>(appComponent, selfComponent, 0);
      Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
      // Wrap in a double-check provider unless it already is one.
      retainedManagerProvider = !(provider instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider) : provider;
    }

    /**
     * Casts whatever the provider returns. A ClassCastException follows if that object is not an
     * ActivityRetainedLifecycle.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) retainedManagerProvider.get();
    }

    @Override
    public ActivityBuilder activityComponentBuilder() {
      // A new builder per call. Each one references this same retained component.
      return new app.di.AppComponent.ActivityComponentBuilder(appComponent, selfComponent);
    }

    /**
     * Ignores all constructor arguments. Any sharing of the lifecycle object comes from the
     * DoubleCheckProvider that wraps this factory.
     */
    public static final class RetainedManagerFactory<T> implements Provider<T> {
      public RetainedManagerFactory(AppComponent appComponent,
          ActivityRetainedComponent activityRetainedComponent, int id) {
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Returns a new RetainedLifecycleImpl on each call.
        return (T) new RetainedLifecycleImpl();
      }
    }
  }
}
