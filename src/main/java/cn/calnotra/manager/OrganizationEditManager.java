package cn.calnotra.manager;

public class OrganizationEditManager {
}
