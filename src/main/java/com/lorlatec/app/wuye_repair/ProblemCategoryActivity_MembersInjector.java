/*
 * Assigns a ProblemCategoryPresenter, taken from a Provider held since construction, to the
 * presenter field of a ProblemCategoryActivity; create and the constructor only store the
 * provider, and nothing is fetched until an injection call.
 */
package com.lorlatec.app.wuye_repair;

import com.lorlatec.app.wuye_repair.presenter.ProblemCategoryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProblemCategoryActivity_MembersInjector implements MembersInjector {
  private final Provider<ProblemCategoryPresenter> provider;

  @Override
  public void injectMembers(Object instance) {
    injectProblemCategoryActivity((ProblemCategoryActivity) instance); 
  }
  
  public ProblemCategoryActivity_MembersInjector(Provider<ProblemCategoryPresenter> provider) {  
    // This null check runs only when the JVM has assertions enabled; otherwise a null provider
    // fails later when get is called on it.
    assert provider != null; 
    this.provider = provider;
  }

  public static MembersInjector<ProblemCategoryActivity> create(Provider<ProblemCategoryPresenter> provider) {    
      return new ProblemCategoryActivity_MembersInjector(provider);
  }


  public void injectProblemCategoryActivity(ProblemCategoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = provider.get();
  }
}
