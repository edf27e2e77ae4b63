package com.lorlatec.app.wuye_repair.subcomponent;

import com.lorlatec.app.wuye_repair.PropertyRepairRecordActivity;
import com.lorlatec.app.wuye_repair.module.RepairTicketModule;

import dagger.Subcomponent;

/**
 * 报修记录: injects the @Inject fields of PropertyRepairRecordActivity from RepairTicketModule and the application component.
 */
@Subcomponent(modules = RepairTicketModule.class)
public interface PropertyRepairRecordSubcomponent {

    PropertyRepairRecordActivity injectPropertyRepairRecordActivity(PropertyRepairRecordActivity activity);
}
