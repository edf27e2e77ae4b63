// Stand-in for the Baidu map SDK (not served by any registry): the app only declares a field of
// this type and never makes one.
package com.baidu.mapapi;

public class BMapManager {
}
