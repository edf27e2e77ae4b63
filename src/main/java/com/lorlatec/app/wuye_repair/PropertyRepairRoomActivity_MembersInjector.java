package com.lorlatec.app.wuye_repair;

import com.lorlatec.app.wuye_repair.presenter.PropertyRepairRoomPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the activity's presenter field from the provider on each injection.
 */
public final class PropertyRepairRoomActivity_MembersInjector implements MembersInjector {
  private final Provider<PropertyRepairRoomPresenter> provider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException for any other type.
    injectPropertyRepairRoomActivity((PropertyRepairRoomActivity) instance); 
  }
  
  public PropertyRepairRoomActivity_MembersInjector(Provider<PropertyRepairRoomPresenter> provider) {  
    // Checked only when assertions are enabled; otherwise a null provider fails later at get().
    assert provider != null; 
    this.provider = provider;
  }

  public static MembersInjector<PropertyRepairRoomActivity> create(Provider<PropertyRepairRoomPresenter> provider) {    
      return new PropertyRepairRoomActivity_MembersInjector(provider);
  }


  public void injectPropertyRepairRoomActivity(PropertyRepairRoomActivity instance) {
    // A null instance is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = provider.get();
  }
}
