/*
 * Declares a public class in the manager package with no members.
 */
package cn.calnotra.manager;

public class AlertPermissionManager {

}
