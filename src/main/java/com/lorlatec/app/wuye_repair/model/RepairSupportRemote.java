/*
 * Holds a RepairApi to fill the model role of the empty contract and declares no request methods
 * of its own.
 */
package com.lorlatec.app.wuye_repair.model;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.EmptyContract;

public class RepairSupportRemote implements EmptyContract.Model {

    private RepairApi api;

    public RepairSupportRemote(RepairApi api) {
        this.api = api;
    }
}
