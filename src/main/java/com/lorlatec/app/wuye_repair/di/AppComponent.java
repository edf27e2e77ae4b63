package com.lorlatec.app.wuye_repair.di;

import com.lorlatec.app.wuye_repair.subcomponent.IdentityAuthenticationSubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.PropertyRepairRecordDetailSubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.PropertyRepairRecordFragmentSubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.PropertyRepairRecordSubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.PropertyRepairRoomSubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.PropertyRepairSubcomponent;
import com.lorlatec.app.wuye_repair.subcomponent.ProblemCategorySubcomponent;
import com.lorlatec.app.wuye_repair.module.AuthModule;
import com.lorlatec.app.wuye_repair.module.ComplaintModule;
import com.lorlatec.app.wuye_repair.module.RepairModule;
import com.lorlatec.app.wuye_repair.module.RepairOrderModule;
import com.lorlatec.app.wuye_repair.module.RepairPartModule;
import com.lorlatec.app.wuye_repair.module.RepairPlanModule;
import com.lorlatec.app.wuye_repair.module.RepairTicketModule;
import com.lorlatec.app.wuye_repair.network.module.NetworkModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * 应用级别的组件(注意：依赖全局单例对象)
 */
@Singleton
@Component(modules = {AppModule.class, NetworkModule.class})
public interface AppComponent {

    /**--------------- 组件作用范围 ---------------**/

    /**
     * 身份认证
     */
    IdentityAuthenticationSubcomponent identityAuthenticationSubcomponent(AuthModule authModule);

    /**
     * 选择问题类别页面
     */
    ProblemCategorySubcomponent problemCategorySubcomponent(RepairModule repairModule);

    /**
     * 物业报修
     */
    PropertyRepairSubcomponent propertyRepairSubcomponent(ComplaintModule complaintModule);

    /**
     * 报修记录
     */
    PropertyRepairRecordSubcomponent propertyRepairRecordSubcomponent(RepairTicketModule repairTicketModule);

    /**
     * 报修记录 - 详细
     */
    PropertyRepairRecordDetailSubcomponent propertyRepairRecordDetailSubcomponent(RepairOrderModule repairOrderModule);

    /**
     * 维修记录 - 维修记录
     */
    PropertyRepairRecordFragmentSubcomponent propertyRepairRecordFragmentSubcomponent(RepairPlanModule repairPlanModule);

    /**
     * 选择房号
     */
    PropertyRepairRoomSubcomponent propertyRepairRoomSubcomponent(RepairPartModule repairPartModule);
}
