/*
 * A contract with no members beyond the base view and presenter, for screens that need the MVP
 * wiring but no calls of their own.
 */
package com.lorlatec.app.wuye_repair.contract;

public interface EmptyContract {
    interface Model {
    }

    interface View2 extends com.lorlatec.app.wuye_repair.base.View2 {
    }

    interface Presenter extends com.lorlatec.app.wuye_repair.base.Presenter<View2> {
    }
}
