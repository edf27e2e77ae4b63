package com.lorlatec.app.wuye_repair.subcomponent;

import com.lorlatec.app.wuye_repair.PropertyRepairRecordDetailActivity;
import com.lorlatec.app.wuye_repair.module.RepairOrderModule;

import dagger.Subcomponent;

/**
 * 报修记录详情: injects the @Inject fields of PropertyRepairRecordDetailActivity from RepairOrderModule and the application component.
 */
@Subcomponent(modules = RepairOrderModule.class)
public interface PropertyRepairRecordDetailSubcomponent {

    PropertyRepairRecordDetailActivity injectPropertyRepairRecordDetailActivity(PropertyRepairRecordDetailActivity activity);
}
