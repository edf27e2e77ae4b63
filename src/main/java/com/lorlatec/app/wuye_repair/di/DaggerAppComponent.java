/*
 * Builds the application object graph. Builder collects the two required modules, initialize()
 * wires memoized providers for the OkHttpClient, Retrofit, RepairApi and ImageLoader2, and each
 * subcomponent method returns a fresh per-screen injector. Every injector is an inner class that
 * reads those shared providers and chains three providers: a data-source provider fed by the
 * RepairApi, a view provider, and a presenter provider built from the two. It then fills an
 * activity's or fragment's fields through its MembersInjector. The shared providers exist before
 * any injector is created, because the private constructor runs initialize() first.
 */
package com.lorlatec.app.wuye_repair.di;

import com.lorlatec.app.wuye_repair.IdentityAuthenticationActivity;
import com.lorlatec.app.wuye_repair.IdentityAuthenticationActivity_MembersInjector;
import com.lorlatec.app.wuye_repair.ProblemCategoryActivity;
import com.lorlatec.app.wuye_repair.ProblemCategoryActivity_MembersInjector;
import com.lorlatec.app.wuye_repair.PropertyRepairActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairActivity_MembersInjector;
import com.lorlatec.app.wuye_repair.PropertyRepairRecordActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairRecordActivity_MembersInjector;
import com.lorlatec.app.wuye_repair.PropertyRepairRecordDetailActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairRecordDetailActivity_MembersInjector;
import com.lorlatec.app.wuye_repair.PropertyRepairRecordFragment;
import com.lorlatec.app.wuye_repair.PropertyRepairRecordFragment_MembersInjector;
import com.lorlatec.app.wuye_repair.PropertyRepairRoomActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairRoomActivity_MembersInjector;
import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.EmptyContract;
import com.lorlatec.app.wuye_repair.contract.IdentityAuthContract;
import com.lorlatec.app.wuye_repair.contract.ProblemCategoryContract;
import com.lorlatec.app.wuye_repair.contract.ProPertyRepairListContract;
import com.lorlatec.app.wuye_repair.contract.PropertyRepairRecordDetailContract;
import com.lorlatec.app.wuye_repair.contract.PropertyRepairRoomContract;
import com.lorlatec.app.wuye_repair.contract.RepairContract;
import com.lorlatec.app.wuye_repair.model.RepairRoomRemote;
import com.lorlatec.app.wuye_repair.subcomponent.IdentityAuthenticationSubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.ProblemCategorySubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.PropertyRepairRecordDetailSubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.PropertyRepairRecordFragmentSubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.PropertyRepairRecordSubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.PropertyRepairRoomSubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.PropertyRepairSubcomponent;
import com.lorlatec.app.wuye_repair.module.AuthModule;
import com.lorlatec.app.wuye_repair.module.AuthPresenterFactory;
import com.lorlatec.app.wuye_repair.module.AuthSourceFactory;
import com.lorlatec.app.wuye_repair.module.AuthViewFactory;
import com.lorlatec.app.wuye_repair.module.ComplaintModule;
import com.lorlatec.app.wuye_repair.module.ComplaintPresenterFactory;
import com.lorlatec.app.wuye_repair.module.ComplaintSourceFactory;
import com.lorlatec.app.wuye_repair.module.ComplaintViewFactory;
import com.lorlatec.app.wuye_repair.module.RepairCategorySourceFactory;
import com.lorlatec.app.wuye_repair.module.RepairCategoryViewFactory;
import com.lorlatec.app.wuye_repair.module.RepairModule;
import com.lorlatec.app.wuye_repair.module.RepairOrderModule;
import com.lorlatec.app.wuye_repair.module.RepairOrderModule_ProvidePresenterFactory;
import com.lorlatec.app.wuye_repair.module.RepairOrderModule_ProvideRepositoryFactory;
import com.lorlatec.app.wuye_repair.module.RepairOrderModule_ProvideSourceFactory;
import com.lorlatec.app.wuye_repair.module.RepairPartModule;
import com.lorlatec.app.wuye_repair.module.RepairPartModule_ProvidePartRepositoryFactory;
import com.lorlatec.app.wuye_repair.module.RepairPlanModule;
import com.lorlatec.app.wuye_repair.module.RepairPlanModule_ProvidePresenterFactory;
import com.lorlatec.app.wuye_repair.module.RepairPlanModule_ProvideRepositoryFactory;
import com.lorlatec.app.wuye_repair.module.RepairPlanModule_ProvideSourceFactory;
import com.lorlatec.app.wuye_repair.module.RepairPresenterFactory;
import com.lorlatec.app.wuye_repair.module.RepairRoomFactory;
import com.lorlatec.app.wuye_repair.module.RepairTicketModule;
import com.lorlatec.app.wuye_repair.module.RepairTicketModule_ProvidePresenterFactory;
import com.lorlatec.app.wuye_repair.module.RepairTicketModule_ProvideRepositoryFactory;
import com.lorlatec.app.wuye_repair.module.RepairTicketModule_ProvideSourceFactory;
import com.lorlatec.app.wuye_repair.module.RoomViewFactory;
import com.lorlatec.app.wuye_repair.network.module.NetworkModule;
import com.lorlatec.app.wuye_repair.network.module.OkHttpClientFactory;
import com.lorlatec.app.wuye_repair.network.module.RetrofitFactory;
import com.lorlatec.app.wuye_repair.presenter.IdentityAuthPresenter;
import com.lorlatec.app.wuye_repair.presenter.ProblemCategoryPresenter;
import com.lorlatec.app.wuye_repair.presenter.PropertyRepairPresenter;
import com.lorlatec.app.wuye_repair.presenter.PropertyRepairRoomPresenter;
import com.lorlatec.app.wuye_repair.presenter.RepairListPresenter;
import com.lorlatec.app.wuye_repair.presenter.RepairRecordDetailPresenter;
import com.lorlatec.app.wuye_repair.presenter.RepairSubmitPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.lorlatec.app.wuye_repair.utils.image.ImageLoader2;

public final class DaggerAppComponent implements AppComponent {
  /**
   * These are set once in initialize() and read by every inner injector. Each is a DoubleCheck
   * wrapper, so its value is created on the first get(), even under concurrent first calls, and
   * then reused for the component's lifetime.
   */
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<ImageLoader2> imageLoaderProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<RepairApi> apiServiceProvider;

  /**
   * Reachable only through Builder.build(), which has already checked that both modules are set.
   */
  private DaggerAppComponent(Builder builder) {  
    // The assert checks only when assertions are enabled, and build() always passes its own
    // builder.
    assert builder != null;
    initialize(builder);
  }

  /**
   * The Builder constructor is private, so callers outside this class must start here.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Runs once from the constructor. DoubleCheck.provider and the factories shown here only store
   * references, so the image loader and RepairApi are built on their first get(), not during
   * initialization.
   */
  private void initialize(final Builder builder) {  
    // Order matters. Each factory stores the Provider reference it is given, so
    // okHttpClientProvider must be assigned before the image loader and Retrofit factories receive
    // it. Likewise, retrofitProvider must come before the RepairApi factory. Moving a line up
    // would pass a null field.
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));
    // Picasso and Retrofit both receive the same memoized okHttpClientProvider, so they share one
    // OkHttpClient.
    this.imageLoaderProvider = DoubleCheck
        .provider(ImageLoaderFactory.createImageLoaderFactory(builder.appModule, okHttpClientProvider));
    this.retrofitProvider = DoubleCheck
        .provider(RetrofitFactory.create(builder.networkModule, okHttpClientProvider));
    // The wrapper matches the @Singleton on provideApiService. retrofit.create runs once per
    // component, and every injector receives the same RepairApi proxy.
    this.apiServiceProvider = DoubleCheck.provider(
        ApiServiceFactory.createApiServiceFactory(builder.appModule, retrofitProvider));
  }

  /**
   * Each call returns a new injector with its own provider chain; only the component-level
   * providers are shared between calls.
   */
  @Override
  public IdentityAuthenticationSubcomponent identityAuthenticationSubcomponent(AuthModule authModule) {
    return new IdentityAuthenticationActivityInjector(authModule);
  }

  @Override
  public ProblemCategorySubcomponent problemCategorySubcomponent(RepairModule repairModule) {
    return new ProblemCategoryActivityInjector(repairModule);
  }

  @Override
  public PropertyRepairSubcomponent propertyRepairSubcomponent(ComplaintModule complaintModule) {
    return new PropertyRepairActivityInjector(complaintModule);
  }

  /**
   * The record fragment has its own injector type, separate from the record activity's injector
   * returned by propertyRepairRecordSubcomponent.
   */
  @Override
  public PropertyRepairRecordFragmentSubcomponent propertyRepairRecordFragmentSubcomponent(RepairPlanModule repairPlanModule) {
    return new PropertyRepairRecordFragmentInjector(repairPlanModule);
  }

  @Override
  public PropertyRepairRecordSubcomponent propertyRepairRecordSubcomponent(RepairTicketModule repairTicketModule) {
    return new PropertyRepairRecordActivityInjector(repairTicketModule);
  }

  @Override
  public PropertyRepairRecordDetailSubcomponent propertyRepairRecordDetailSubcomponent(RepairOrderModule repairOrderModule) {
    return new PropertyRepairRecordDetailActivityInjector(repairOrderModule);
  }

  @Override
  public PropertyRepairRoomSubcomponent propertyRepairRoomSubcomponent(RepairPartModule repairPartModule) {
    return new PropertyRepairRoomActivityInjector(repairPartModule);
  }

  /**
   * Injects IdentityAuthenticationActivity. The auth module's factories build a model from the
   * shared RepairApi, a view, and a presenter combining both, which the MembersInjector places
   * into the activity.
   */
  private final class IdentityAuthenticationActivityInjector implements IdentityAuthenticationSubcomponent {
    private final AuthModule authModule;

    private Provider<IdentityAuthContract.Model> modelProvider;
    private Provider<IdentityAuthContract.View2> viewProvider;
    private Provider<IdentityAuthPresenter> presenterProvider;
    private MembersInjector<IdentityAuthenticationActivity> membersInjector;

    private IdentityAuthenticationActivityInjector(AuthModule authModule) {
      // A null module fails here with NullPointerException, rather than later when a factory calls
      // into it.
      this.authModule = Preconditions.checkNotNull(authModule);
      initialize();
    }

    /**
     * None of these providers is wrapped in DoubleCheck, so this class adds no caching. Whether
     * each get() makes a new model, view or presenter depends on the module's factories.
     */
    @SuppressWarnings("unchecked")
	private void initialize() {
      this.modelProvider = AuthSourceFactory.create(authModule, apiServiceProvider);
      this.viewProvider = AuthViewFactory.create(authModule);
      // presenterProvider depends on the two providers above, so it must be created after them;
      // the MembersInjector in turn needs presenterProvider.
      this.presenterProvider = AuthPresenterFactory.create(authModule, modelProvider, viewProvider);
      this.membersInjector = IdentityAuthenticationActivity_MembersInjector.create(presenterProvider);
    }

    @Override
    public IdentityAuthenticationActivity injectIdentityAuthenticationActivity(IdentityAuthenticationActivity activity) {
      // Fills the activity's injected members and hands back the same instance, so the call can be
      // chained.
      membersInjector.injectMembers(activity);
      return activity;
    }
  }

  /**
   * Injects PropertyRepairRecordDetailActivity with the same model, view and presenter chain,
   * built by RepairOrderModule's factories.
   */
  private final class PropertyRepairRecordDetailActivityInjector implements PropertyRepairRecordDetailSubcomponent {
    private final RepairOrderModule repairOrderModule;

    private Provider<PropertyRepairRecordDetailContract.Model> modelProvider;
    private Provider<PropertyRepairRecordDetailContract.View2> viewProvider;
    private Provider<RepairRecordDetailPresenter> presenterProvider;
    private MembersInjector<PropertyRepairRecordDetailActivity> membersInjector;

    private PropertyRepairRecordDetailActivityInjector(RepairOrderModule repairOrderModule) {
      this.repairOrderModule = Preconditions.checkNotNull(repairOrderModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
	private void initialize() {
      // The model receives the component-wide RepairApi, so this screen reaches the server through
      // the same Retrofit proxy as the others.
      this.modelProvider = RepairOrderModule_ProvideRepositoryFactory.create(repairOrderModule, apiServiceProvider);
      this.viewProvider = RepairOrderModule_ProvideSourceFactory.create(repairOrderModule);
      this.presenterProvider = RepairOrderModule_ProvidePresenterFactory.create(repairOrderModule, modelProvider, viewProvider);
      this.membersInjector = PropertyRepairRecordDetailActivity_MembersInjector.create(presenterProvider);
    }

    @Override
    public PropertyRepairRecordDetailActivity injectPropertyRepairRecordDetailActivity(PropertyRepairRecordDetailActivity activity) {
      membersInjector.injectMembers(activity);
      return activity;
    }
  }

  /**
   * Injects PropertyRepairRecordActivity. Its model and view use EmptyContract types, and its
   * presenter is a PropertyRepairPresenter, all from RepairTicketModule.
   */
  private final class PropertyRepairRecordActivityInjector implements PropertyRepairRecordSubcomponent {
    private final RepairTicketModule repairTicketModule;

    private Provider<EmptyContract.Model> modelProvider;
    private Provider<EmptyContract.View2> viewProvider;
    private Provider<PropertyRepairPresenter> presenterProvider;
    private MembersInjector<PropertyRepairRecordActivity> membersInjector;

    private PropertyRepairRecordActivityInjector(RepairTicketModule repairTicketModule) {
      this.repairTicketModule = Preconditions.checkNotNull(repairTicketModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
	private void initialize() {
      this.modelProvider = RepairTicketModule_ProvideRepositoryFactory.create(repairTicketModule, apiServiceProvider);
      this.viewProvider = RepairTicketModule_ProvideSourceFactory.create(repairTicketModule);
      // As in the other injectors, the presenter factory takes the module, then the model
      // provider, then the view provider.
      this.presenterProvider = RepairTicketModule_ProvidePresenterFactory.create(repairTicketModule, modelProvider, viewProvider);
      this.membersInjector = PropertyRepairRecordActivity_MembersInjector.create(presenterProvider);
    }

    @Override
    public PropertyRepairRecordActivity injectPropertyRepairRecordActivity(PropertyRepairRecordActivity activity) {
      // Returns the argument after filling it, and the same injector can be used again for further
      // instances.
      membersInjector.injectMembers(activity);
      return activity;
    }
  }

  /**
   * Injects PropertyRepairRecordFragment from RepairPlanModule's factories, plus the shared image
   * loader.
   */
  private final class PropertyRepairRecordFragmentInjector implements PropertyRepairRecordFragmentSubcomponent {
    private final RepairPlanModule repairPlanModule;

    private Provider<ProPertyRepairListContract.Model> modelProvider;
    private Provider<ProPertyRepairListContract.View2> viewProvider;
    private Provider<RepairListPresenter> presenterProvider;
    private MembersInjector<PropertyRepairRecordFragment> membersInjector;

    private PropertyRepairRecordFragmentInjector(RepairPlanModule repairPlanModule) {
      this.repairPlanModule = Preconditions.checkNotNull(repairPlanModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
	private void initialize() {
      this.modelProvider = RepairPlanModule_ProvideRepositoryFactory.create(repairPlanModule, apiServiceProvider);
      this.viewProvider = RepairPlanModule_ProvideSourceFactory.create(repairPlanModule);
      this.presenterProvider = RepairPlanModule_ProvidePresenterFactory.create(repairPlanModule, modelProvider, viewProvider);
      // Besides the presenter, the fragment gets imageLoaderProvider from the outer component, so
      // it uses the same Picasso-backed ImageLoader2 as PropertyRepairActivity.
      this.membersInjector = PropertyRepairRecordFragment_MembersInjector.create(presenterProvider, imageLoaderProvider);
    }

    @Override
    public PropertyRepairRecordFragment injectPropertyRepairRecordFragment(PropertyRepairRecordFragment fragment) {
      // Takes a fragment rather than an activity; otherwise the flow is the same as in the
      // activity injectors.
      membersInjector.injectMembers(fragment);
      return fragment;
    }
  }

  /**
   * Injects PropertyRepairRoomActivity. Here the data provider yields a RepairRoomRemote from
   * RepairPartModule instead of a contract Model interface.
   */
  private final class PropertyRepairRoomActivityInjector implements PropertyRepairRoomSubcomponent {
    private final RepairPartModule repairPartModule;

    private Provider<RepairRoomRemote> repairRoomRemoteProvider;
    private Provider<PropertyRepairRoomContract.View2> viewProvider;
    private Provider<PropertyRepairRoomPresenter> presenterProvider;
    private MembersInjector<PropertyRepairRoomActivity> membersInjector;

    private PropertyRepairRoomActivityInjector(RepairPartModule repairPartModule) {
      this.repairPartModule = Preconditions.checkNotNull(repairPartModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
	private void initialize() {
      // This provider is also fed the shared apiServiceProvider, so room data comes through the
      // same RepairApi instance as every other screen.
      this.repairRoomRemoteProvider = RepairPartModule_ProvidePartRepositoryFactory.create(repairPartModule, apiServiceProvider);
      this.viewProvider = RoomViewFactory.create(repairPartModule);
      // The presenter factory takes the room remote and then the view, following the
      // model-then-view order of the other injectors.
      this.presenterProvider = RepairRoomFactory.create(repairPartModule, repairRoomRemoteProvider, viewProvider);
      this.membersInjector = PropertyRepairRoomActivity_MembersInjector.create(presenterProvider);
    }

    @Override
    public PropertyRepairRoomActivity injectPropertyRepairRoomActivity(PropertyRepairRoomActivity activity) {
      membersInjector.injectMembers(activity);
      return activity;
    }
  }

  /**
   * Injects ProblemCategoryActivity using RepairModule's category source, view and presenter
   * factories.
   */
  private final class ProblemCategoryActivityInjector implements ProblemCategorySubcomponent {
    private final RepairModule repairModule;

    private Provider<ProblemCategoryContract.Model> modelProvider;
    private Provider<ProblemCategoryContract.View2> viewProvider;
    private Provider<ProblemCategoryPresenter> presenterProvider;
    private MembersInjector<ProblemCategoryActivity> membersInjector;

    private ProblemCategoryActivityInjector(RepairModule repairModule) {
      this.repairModule = Preconditions.checkNotNull(repairModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
	private void initialize() {
      this.modelProvider = RepairCategorySourceFactory.create(repairModule, apiServiceProvider);
      this.viewProvider = RepairCategoryViewFactory.create(repairModule);
      this.presenterProvider = RepairPresenterFactory.create(repairModule, modelProvider, viewProvider);
      this.membersInjector = ProblemCategoryActivity_MembersInjector.create(presenterProvider);
    }

    @Override
    public ProblemCategoryActivity injectProblemCategoryActivity(ProblemCategoryActivity activity) {
      membersInjector.injectMembers(activity);
      return activity;
    }
  }

  /**
   * Injects PropertyRepairActivity from ComplaintModule. Its providers are typed as a complaint
   * source and an activity view rather than a model and view.
   */
  private final class PropertyRepairActivityInjector implements PropertyRepairSubcomponent {
    private final ComplaintModule complaintModule;

    private Provider<RepairContract.ComplaintSource> complaintSourceProvider;
    private Provider<RepairContract.ActivityView> activityViewProvider;
    private Provider<RepairSubmitPresenter> presenterProvider;
    private MembersInjector<PropertyRepairActivity> membersInjector;

    private PropertyRepairActivityInjector(ComplaintModule complaintModule) {
      this.complaintModule = Preconditions.checkNotNull(complaintModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
	private void initialize() {
      // The complaint source is built from the shared RepairApi, like every other injector's data
      // provider.
      this.complaintSourceProvider = ComplaintSourceFactory.create(complaintModule, apiServiceProvider);
      this.activityViewProvider = ComplaintViewFactory.create(complaintModule);
      this.presenterProvider = ComplaintPresenterFactory.create(complaintModule, complaintSourceProvider, activityViewProvider);
      // Here the image loader provider comes first and the presenter second, the reverse of the
      // fragment injector's create call, so each call must follow its own injector's parameter
      // order.
      this.membersInjector = PropertyRepairActivity_MembersInjector.create(imageLoaderProvider, presenterProvider);
    }

    @Override
    public PropertyRepairActivity injectPropertyRepairActivity(PropertyRepairActivity activity) {
      membersInjector.injectMembers(activity);
      return activity;
    }
  }

  /**
   * Collects both required modules. Each setter rejects null at once and returns the builder for
   * chaining, and a repeated call replaces the earlier module.
   */
  public static final class Builder {
    private NetworkModule networkModule;
    private AppModule appModule;

    private Builder() {  
    }

    public AppComponent build() {  
      // build() checks networkModule first, so when both modules are missing the exception names
      // NetworkModule.
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // The constructor runs initialize() at once, so the modules are read now, and later setter
      // calls on this builder do not affect the returned component.
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
