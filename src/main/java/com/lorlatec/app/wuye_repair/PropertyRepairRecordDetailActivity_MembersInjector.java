/*
 * Sets the presenter field of a PropertyRepairRecordDetailActivity to a
 * RepairRecordDetailPresenter taken from a Provider. The provider is kept for the injector's
 * lifetime and queried again on every injection, so injecting the same activity twice replaces the
 * earlier presenter.
 */
package com.lorlatec.app.wuye_repair;

import com.lorlatec.app.wuye_repair.presenter.RepairRecordDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PropertyRepairRecordDetailActivity_MembersInjector implements MembersInjector {
  private final Provider<RepairRecordDetailPresenter> provider;

  @Override
  public void injectMembers(Object instance) {
    // Objects of any other class fail the cast here with ClassCastException.
    injectPropertyRepairRecordDetailActivity((PropertyRepairRecordDetailActivity) instance); 
  }
  
  public PropertyRepairRecordDetailActivity_MembersInjector(Provider<RepairRecordDetailPresenter> provider) {  
    assert provider != null; 
    this.provider = provider;
  }

  public static MembersInjector<PropertyRepairRecordDetailActivity> create(Provider<RepairRecordDetailPresenter> provider) {    
      return new PropertyRepairRecordDetailActivity_MembersInjector(provider);
  }


  public void injectPropertyRepairRecordDetailActivity(PropertyRepairRecordDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = provider.get();
  }
}
