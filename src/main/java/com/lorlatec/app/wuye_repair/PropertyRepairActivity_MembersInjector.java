/*
 * Supplies a PropertyRepairActivity with two dependencies, each taken from its own Provider: an
 * ImageLoader2 stored in its manager field and a RepairSubmitPresenter stored in repairPresenter.
 * The instance method fills both after a null check. The two static methods each set a single
 * field from a provider passed in, and they do not check the activity for null.
 */
package com.lorlatec.app.wuye_repair;

import com.lorlatec.app.wuye_repair.presenter.RepairSubmitPresenter;
import com.lorlatec.app.wuye_repair.utils.image.ImageLoader2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PropertyRepairActivity_MembersInjector implements MembersInjector {
  private final Provider<ImageLoader2> helperProvider;

  private final Provider<RepairSubmitPresenter> presenterProvider;

  @Override
  public void injectMembers(Object instance) {
    injectPropertyRepairActivity((PropertyRepairActivity) instance); 
  }
  
  public PropertyRepairActivity_MembersInjector(Provider<ImageLoader2> helperProvider, Provider<RepairSubmitPresenter> presenterProvider) {  
    assert helperProvider != null; 
    this.helperProvider = helperProvider;
    assert presenterProvider != null; 
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PropertyRepairActivity> create(Provider<ImageLoader2> helperProvider, Provider<RepairSubmitPresenter> presenterProvider) {    
      return new PropertyRepairActivity_MembersInjector(helperProvider, presenterProvider);
  }


  public void injectPropertyRepairActivity(PropertyRepairActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The loader is fetched and assigned before the presenter, so a failure in the first get
    // leaves repairPresenter unset.
    instance.manager = helperProvider.get();
    instance.repairPresenter = presenterProvider.get();
  }

public static void injectHelper(PropertyRepairActivity instance, Provider<ImageLoader2> helperProvider) {
    instance.manager = helperProvider.get();
  }

public static void injectPresenter(PropertyRepairActivity instance, Provider<RepairSubmitPresenter> presenterProvider) {
    instance.repairPresenter = presenterProvider.get();
  }
}
