/*
 * Gives a PropertyRepairRecordActivity its presenter by pulling a PropertyRepairPresenter from the
 * Provider stored at construction, once per injection call; create is a static shortcut for the
 * constructor.
 */
package com.lorlatec.app.wuye_repair;

import com.lorlatec.app.wuye_repair.presenter.PropertyRepairPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PropertyRepairRecordActivity_MembersInjector implements MembersInjector {
  private final Provider<PropertyRepairPresenter> provider;

  @Override
  public void injectMembers(Object instance) {
    injectPropertyRepairRecordActivity((PropertyRepairRecordActivity) instance); 
  }
  
  public PropertyRepairRecordActivity_MembersInjector(Provider<PropertyRepairPresenter> provider) {  
    assert provider != null; 
    this.provider = provider;
  }

  public static MembersInjector<PropertyRepairRecordActivity> create(Provider<PropertyRepairPresenter> provider) {    
      return new PropertyRepairRecordActivity_MembersInjector(provider);
  }


  public void injectPropertyRepairRecordActivity(PropertyRepairRecordActivity instance) {
    // A null activity is rejected with NullPointerException before the provider is asked, so no
    // presenter is produced for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = provider.get();
  }
}
