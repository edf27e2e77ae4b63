package com.lorlatec.app.wuye_repair.subcomponent;

import com.lorlatec.app.wuye_repair.PropertyRepairActivity;
import com.lorlatec.app.wuye_repair.module.ComplaintModule;

import dagger.Subcomponent;

/**
 * 物业报修: injects the @Inject fields of PropertyRepairActivity from ComplaintModule and the application component.
 */
@Subcomponent(modules = ComplaintModule.class)
public interface PropertyRepairSubcomponent {

    PropertyRepairActivity injectPropertyRepairActivity(PropertyRepairActivity activity);
}
