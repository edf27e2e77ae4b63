package com.lorlatec.app.wuye_repair.subcomponent;

import com.lorlatec.app.wuye_repair.ProblemCategoryActivity;
import com.lorlatec.app.wuye_repair.module.RepairModule;

import dagger.Subcomponent;

/**
 * 选择问题类别: injects the @Inject fields of ProblemCategoryActivity from RepairModule and the application component.
 */
@Subcomponent(modules = RepairModule.class)
public interface ProblemCategorySubcomponent {

    ProblemCategoryActivity injectProblemCategoryActivity(ProblemCategoryActivity activity);
}
