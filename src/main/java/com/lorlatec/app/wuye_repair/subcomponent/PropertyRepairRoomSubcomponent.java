package com.lorlatec.app.wuye_repair.subcomponent;

import com.lorlatec.app.wuye_repair.PropertyRepairRoomActivity;
import com.lorlatec.app.wuye_repair.module.RepairPartModule;

import dagger.Subcomponent;

/**
 * 选择房号: injects the @Inject fields of PropertyRepairRoomActivity from RepairPartModule and the application component.
 */
@Subcomponent(modules = RepairPartModule.class)
public interface PropertyRepairRoomSubcomponent {

    PropertyRepairRoomActivity injectPropertyRepairRoomActivity(PropertyRepairRoomActivity activity);
}
