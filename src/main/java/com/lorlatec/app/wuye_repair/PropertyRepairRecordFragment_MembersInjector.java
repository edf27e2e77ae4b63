/*
 * Injects a PropertyRepairRecordFragment with a RepairListPresenter into presenter and an
 * ImageLoader2 into injectedHelper, each from its own Provider held since construction. The full
 * injection checks for null, then fills the presenter first and the helper second. The static
 * injectHelper sets only the helper, and there is no matching static method for the presenter.
 */
package com.lorlatec.app.wuye_repair;

import com.lorlatec.app.wuye_repair.presenter.RepairListPresenter;
import com.lorlatec.app.wuye_repair.utils.image.ImageLoader2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PropertyRepairRecordFragment_MembersInjector implements MembersInjector {
  private final Provider<RepairListPresenter> presenterProvider;

  private final Provider<ImageLoader2> helperProvider;

  @Override
  public void injectMembers(Object instance) {
    injectPropertyRepairRecordFragment((PropertyRepairRecordFragment) instance); 
  }
  
  public PropertyRepairRecordFragment_MembersInjector(Provider<RepairListPresenter> presenterProvider, Provider<ImageLoader2> helperProvider) {  
    assert presenterProvider != null; 
    this.presenterProvider = presenterProvider;
    assert helperProvider != null; 
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<PropertyRepairRecordFragment> create(Provider<RepairListPresenter> presenterProvider, Provider<ImageLoader2> helperProvider) {    
      return new PropertyRepairRecordFragment_MembersInjector(presenterProvider, helperProvider);
  }


  public void injectPropertyRepairRecordFragment(PropertyRepairRecordFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    // The static injectHelper below writes this same field, so calling it after full injection
    // swaps only the loader and leaves the presenter as it was.
    instance.injectedHelper = helperProvider.get();
  }

public static void injectHelper(PropertyRepairRecordFragment instance, Provider<ImageLoader2> helperProvider) {
    instance.injectedHelper = helperProvider.get();
  }
}
