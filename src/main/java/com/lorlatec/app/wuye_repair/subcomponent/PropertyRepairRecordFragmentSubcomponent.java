package com.lorlatec.app.wuye_repair.subcomponent;

import com.lorlatec.app.wuye_repair.PropertyRepairRecordFragment;
import com.lorlatec.app.wuye_repair.module.RepairPlanModule;

import dagger.Subcomponent;

/**
 * 报修记录列表: injects the @Inject fields of PropertyRepairRecordFragment from RepairPlanModule and the application component.
 */
@Subcomponent(modules = RepairPlanModule.class)
public interface PropertyRepairRecordFragmentSubcomponent {

    PropertyRepairRecordFragment injectPropertyRepairRecordFragment(PropertyRepairRecordFragment fragment);
}
