// Stand-in for the Ulink Wi-Fi provisioning device kit (not served by any registry): the app
// makes one and reads nothing from it.
package com.ulink;

public class UlinkConfig {
}
