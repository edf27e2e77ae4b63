// Stand-in for the Umeng update SDK (not served by any registry): details of an available
// update. The stand-in never finds one, so none is ever made.
package com.umeng.update;

public class UpdateResponse {
}
